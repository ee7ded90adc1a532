/*
 * Generates, for every table in SYNCABLE_TABLES, the DDL that stamps change numbers on written
 * rows, and createStatements turns that list into one dialect. On SQLite each table gets AFTER
 * INSERT and AFTER UPDATE triggers that read and then bump that table's counters in
 * SqliteChangeSeqNums. On PostgreSQL it gets two sequences, a plpgsql function and a BEFORE
 * trigger that sets NEW directly. Both forms read SyncNode.master at the moment of each write, so
 * SyncNode, SqliteChangeSeqNums and ChangeLog must exist before the first write reaches a trigger.
 */
package com.mineza.core.db

import com.mineza.door.DoorDbType

/**
 * The triggers that give each changed row of a syncable table its change sequence number: on the
 * master node a new master one (`sCsnNextPrimary`), elsewhere a new local one (`sCsnNextLocal`),
 * taken from the table's row in SqliteChangeSeqNums on SQLite and from the table's own sequences
 * on PostgreSQL. A row gets one when it is inserted or updated with that number at 0 (the
 * repository DAOs set it to 0 on each change, the server routes on each row they receive); a
 * row stored with a number keeps it. Sync sends a row while its number is above the one its
 * tracker (`X_trk`) holds for the other side. A row that takes a new master number on the master
 * node is logged in ChangeLog, whose rows the update notifications are dispatched from.
 */
object UmAppDatabaseSyncTriggers {

    /**
     * Names one table and the columns its triggers touch. All five values are spliced into SQL
     * without quoting, so the strings must be plain identifiers that exist in the table. tableId
     * is the key into SqliteChangeSeqNums and the value written to ChangeLog.chTableId.
     */
    class SyncableTable(val name: String, val tableId: Int, val pk: String, val localCsn: String, val masterCsn: String)

    /**
     * Statements come out table by table in this order. Each tableId selects its own counter row
     * in SqliteChangeSeqNums, so two entries sharing an id would draw numbers from one counter.
     * The column names must agree with those the readers in UmAppDatabaseSyncRows use, such as
     * sgLcsn and sgPcsn for ScopedGrant.
     */
    val SYNCABLE_TABLES = listOf(
        SyncableTable("ClazzLog", 14, "clazzLogUid", "clazzLogLCSN", "clazzLogMSQN"),
        SyncableTable("ClazzLogAttendanceRecord", 15, "clazzLogAttendanceRecordUid", "clazzLogAttendanceRecordLocalChangeSeqNum", "clazzLogAttendanceRecordMasterChangeSeqNum"),
        SyncableTable("Schedule", 21, "scheduleUid", "scheduleLocalChangeSeqNum", "scheduleMasterChangeSeqNum"),
        SyncableTable("DateRange", 17, "dateRangeUid", "dateRangeLocalChangeSeqNum", "dateRangeMasterChangeSeqNum"),
        SyncableTable("HolidayCalendar", 28, "umCalendarUid", "umCalendarLocalChangeSeqNum", "umCalendarMasterChangeSeqNum"),
        SyncableTable("Holiday", 99, "holUid", "holLocalCsn", "holMasterCsn"),
        SyncableTable("ScheduledCheck", 173, "scheduledCheckUid", "scheduledCheckLocalCsn", "scheduledCheckMasterCsn"),
        SyncableTable("AuditLog", 53, "auditLogUid", "auditLogLocalChangeSeqNum", "auditLogMasterChangeSeqNum"),
        SyncableTable("CustomField", 56, "customFieldUid", "customFieldLCSN", "customFieldMCSN"),
        SyncableTable("CustomFieldValue", 57, "customFieldValueUid", "customFieldValueLCSN", "customFieldValueMCSN"),
        SyncableTable("CustomFieldValueOption", 55, "customFieldValueOptionUid", "customFieldValueOptionLCSN", "customFieldValueOptionMCSN"),
        SyncableTable("Person", 9, "personUid", "personLocalChangeSeqNum", "personMasterChangeSeqNum"),
        SyncableTable("Clazz", 6, "clazzUid", "clazzLocalChangeSeqNum", "clazzMasterChangeSeqNum"),
        SyncableTable("ClazzMember", 65, "clazzMemberUid", "clazzMemberLocalChangeSeqNum", "clazzMemberMasterChangeSeqNum"),
        SyncableTable("PersonCustomFieldValue", 178, "personCustomFieldValueUid", "personCustomFieldValueLocalChangeSeqNum", "personCustomFieldValueMasterChangeSeqNum"),
        SyncableTable("ContentEntry", 42, "contentEntryUid", "contentEntryLocalChangeSeqNum", "contentEntryMasterChangeSeqNum"),
        SyncableTable("ContentEntryContentCategoryJoin", 3, "ceccjUid", "ceccjLocalChangeSeqNum", "ceccjMasterChangeSeqNum"),
        SyncableTable("ContentEntryParentChildJoin", 7, "cepcjUid", "cepcjLocalChangeSeqNum", "cepcjMasterChangeSeqNum"),
        SyncableTable("ContentEntryRelatedEntryJoin", 8, "cerejUid", "cerejLocalChangeSeqNum", "cerejMasterChangeSeqNum"),
        SyncableTable("ContentCategorySchema", 2, "contentCategorySchemaUid", "contentCategorySchemaLocalChangeSeqNum", "contentCategorySchemaMasterChangeSeqNum"),
        SyncableTable("ContentCategory", 1, "contentCategoryUid", "contentCategoryLocalChangeSeqNum", "contentCategoryMasterChangeSeqNum"),
        SyncableTable("Language", 13, "langUid", "langLocalChangeSeqNum", "langMasterChangeSeqNum"),
        SyncableTable("LanguageVariant", 10, "langVariantUid", "langVariantLocalChangeSeqNum", "langVariantMasterChangeSeqNum"),
        SyncableTable("Role", 45, "roleUid", "roleLocalCsn", "roleMasterCsn"),
        SyncableTable("EntityRole", 47, "erUid", "erLocalCsn", "erMasterCsn"),
        SyncableTable("PersonGroup", 43, "groupUid", "groupLocalCsn", "groupMasterCsn"),
        SyncableTable("PersonGroupMember", 44, "groupMemberUid", "groupMemberLocalCsn", "groupMemberMasterCsn"),
        SyncableTable("PersonPicture", 50, "personPictureUid", "personPictureLocalCsn", "personPictureMasterCsn"),
        SyncableTable("Container", 51, "containerUid", "cntLocalCsn", "cntMasterCsn"),
        SyncableTable("VerbEntity", 62, "verbUid", "verbLocalChangeSeqNum", "verbMasterChangeSeqNum"),
        SyncableTable("XObjectEntity", 64, "xObjectUid", "xObjectocalChangeSeqNum", "xObjectMasterChangeSeqNum"),
        SyncableTable("StatementEntity", 60, "statementUid", "statementLocalChangeSeqNum", "statementMasterChangeSeqNum"),
        SyncableTable("ContextXObjectStatementJoin", 66, "contextXObjectStatementJoinUid", "verbLocalChangeSeqNum", "verbMasterChangeSeqNum"),
        SyncableTable("AgentEntity", 68, "agentUid", "statementLocalChangeSeqNum", "statementMasterChangeSeqNum"),
        SyncableTable("StateEntity", 70, "stateUid", "stateLocalChangeSeqNum", "stateMasterChangeSeqNum"),
        SyncableTable("StateContentEntity", 72, "stateContentUid", "stateContentLocalChangeSeqNum", "stateContentMasterChangeSeqNum"),
        SyncableTable("XLangMapEntry", 74, "statementLangMapUid", "statementLangMapLocalCsn", "statementLangMapMasterCsn"),
        SyncableTable("School", 164, "schoolUid", "schoolLocalChangeSeqNum", "schoolMasterChangeSeqNum"),
        SyncableTable("SchoolMember", 200, "schoolMemberUid", "schoolMemberLocalChangeSeqNum", "schoolMemberMasterChangeSeqNum"),
        SyncableTable("ClazzWork", 201, "clazzWorkUid", "clazzWorkLocalChangeSeqNum", "clazzWorkMasterChangeSeqNum"),
        SyncableTable("ClazzWorkContentJoin", 204, "clazzWorkContentJoinUid", "clazzWorkContentJoinLCSN", "clazzWorkContentJoinMCSN"),
        SyncableTable("Comments", 208, "commentsUid", "commentsLCSN", "commentsMCSN"),
        SyncableTable("ClazzWorkQuestion", 202, "clazzWorkQuestionUid", "clazzWorkQuestionLCSN", "clazzWorkQuestionMCSN"),
        SyncableTable("ClazzWorkQuestionOption", 203, "clazzWorkQuestionOptionUid", "clazzWorkQuestionOptionLocalChangeSeqNum", "clazzWorkQuestionOptionMasterChangeSeqNum"),
        SyncableTable("ClazzWorkSubmission", 206, "clazzWorkSubmissionUid", "clazzWorkSubmissionLCSN", "clazzWorkSubmissionMCSN"),
        SyncableTable("ClazzWorkQuestionResponse", 209, "clazzWorkQuestionResponseUid", "clazzWorkQuestionResponseLCSN", "clazzWorkQuestionResponseMCSN"),
        SyncableTable("ContentEntryProgress", 210, "contentEntryProgressUid", "contentEntryProgressLocalChangeSeqNum", "contentEntryProgressMasterChangeSeqNum"),
        SyncableTable("Report", 101, "reportUid", "reportLocalChangeSeqNum", "reportMasterChangeSeqNum"),
        SyncableTable("ReportFilter", 102, "reportFilterUid", "reportFilterLocalChangeSeqNum", "reportFilterMasterChangeSeqNum"),
        SyncableTable("Site", 189, "siteUid", "siteLcsn", "sitePcsn"),
        SyncableTable("LearnerGroup", 301, "learnerGroupUid", "learnerGroupCSN", "learnerGroupMCSN"),
        SyncableTable("LearnerGroupMember", 300, "learnerGroupMemberUid", "learnerGroupMemberCSN", "learnerGroupMemberMCSN"),
        SyncableTable("GroupLearningSession", 302, "groupLearningSessionUid", "groupLearningSessionCSN", "groupLearningSessionMCSN"),
        SyncableTable("SiteTerms", 272, "sTermsUid", "sTermsLocalCsn", "sTermsPrimaryCsn"),
        SyncableTable("ClazzEnrolment", 335, "clazzEnrolmentUid", "clazzEnrolmentLocalChangeSeqNum", "clazzEnrolmentMasterChangeSeqNum"),
        SyncableTable("ScopedGrant", 48, "sgUid", "sgLcsn", "sgPcsn"),
        SyncableTable("ErrorReport", 419, "errUid", "errLcsn", "errPcsn"),
        SyncableTable("ClazzAssignment", 336, "caUid", "caLocalChangeSeqNum", "caMasterChangeSeqNum"),
        SyncableTable("PersonAuth2", 337, "pauthUid", "pauthLcsn", "pauthPcsn"),
        SyncableTable("Product", 213, "productUid", "productLCSN", "productMCSN"),
        SyncableTable("ProductCategoryJoin", 333, "productCategoryJoinUid", "productCategoryJoinLCSN", "productCategoryJoinMCSN"),
        SyncableTable("InventoryItem", 331, "inventoryItemUid", "inventoryItemLCSN", "inventoryItemMCSN"),
        SyncableTable("Category", 332, "categoryUid", "categoryLCSN", "categoryMCSN"),
        SyncableTable("Sale", 330, "saleUid", "saleLCSN", "saleMCSN"),
        SyncableTable("SaleDelivery", 315, "saleDeliveryUid", "saleDeliveryLCSN", "saleDeliveryMCSN"),
        SyncableTable("SaleItem", 313, "saleItemUid", "saleItemLCSN", "saleItemMCSN"),
        SyncableTable("SalePayment", 317, "salePaymentUid", "salePaymentLCSN", "salePaymentMCSN"),
        SyncableTable("Location", 334, "locationUid", "locationLocalChangeSeqNum", "locationMasterChangeSeqNum"),
        SyncableTable("ProductPicture", 214, "productPictureUid", "productPictureLocalCsn", "productPictureMasterCsn"),
        SyncableTable("LeavingReason", 410, "leavingReasonUid", "leavingReasonCSN", "leavingReasonMCSN"),
        SyncableTable("ClazzContentJoin", 134, "ccjUid", "ccjLocalChangeSeqNum", "ccjMasterChangeSeqNum"),
        SyncableTable("PersonParentJoin", 512, "ppjUid", "ppjLcsn", "ppjPcsn"),
        SyncableTable("ClazzAssignmentContentJoin", 521, "cacjUid", "cacjLCSN", "cacjMCSN"),
        SyncableTable("UserSession", 679, "usUid", "usLcsn", "usPcsn"),
        SyncableTable("InventoryTransaction", 338, "inventoryTransactionUid", "inventoryTransactionLCSN", "inventoryTransactionMCSN"),
        SyncableTable("SaleItemReminder", 339, "saleItemReminderUid", "saleItemReminderLCSN", "saleItemReminderMCSN"),
    )

    /**
     * Any dbType other than DoorDbType.POSTGRES gets the SQLite form. Each table yields two SQLite
     * statements or four PostgreSQL ones, so two tables give 4 or 8 strings. SQLite's IF NOT
     * EXISTS makes a rerun skip triggers already present, keeping their old text. PostgreSQL's
     * CREATE TRIGGER has no such guard and fails if the name exists, while the sequences are
     * skipped and the function is replaced.
     */
    fun createStatements(dbType: Int): List<String> = SYNCABLE_TABLES.flatMap { table ->
        if (dbType == DoorDbType.POSTGRES) postgresStatements(table) else sqliteStatements(table)
    }

    /**
     * The trigger fires after the row is stored, so it writes the number back with an UPDATE keyed
     * on pk. The counter is read before it is incremented: with sCsnNextLocal at 5 on a non-master
     * node, an inserted row whose local number is 0 gets 5 and the counter moves to 6. A table
     * with no row in SqliteChangeSeqNums gets NULL from the subquery, and its counter UPDATE
     * touches nothing.
     */
    private fun sqliteStatements(table: SyncableTable): List<String> = with(table) {
        // The scalar subquery reads the first SyncNode row. With no row it is NULL, which leaves
        // takeLocal and takeMaster each false or NULL, so the WHEN clause skips the body and no
        // number is assigned.
        val master = "(SELECT master FROM SyncNode) = 1"
        // At most one of the two conditions holds for a given write. Both test NEW, which keeps
        // the values the write stored while the body runs, so the CASE expressions inside see the
        // same 0 the WHEN clause saw.
        val takeLocal = "(NOT $master AND NEW.$localCsn = 0)"
        val takeMaster = "($master AND NEW.$masterCsn = 0)"
        // One trigger per event, named like Sale_csn_insert and Sale_csn_update. The body's UPDATE
        // of the same table can fire the update trigger; its WHEN test then finds the column
        // holding the new number instead of 0 and skips, provided the counter handed out something
        // other than 0.
        listOf("INSERT", "UPDATE").map { event ->
            "CREATE TRIGGER IF NOT EXISTS ${name}_csn_${event.lowercase()} AFTER $event ON $name FOR EACH ROW " +
                "WHEN $takeLocal OR $takeMaster BEGIN " +
                "UPDATE $name SET " +
                "$localCsn = CASE WHEN $takeLocal THEN (SELECT sCsnNextLocal FROM SqliteChangeSeqNums WHERE sCsnTableId = $tableId) ELSE $localCsn END, " +
                "$masterCsn = CASE WHEN $takeMaster THEN (SELECT sCsnNextPrimary FROM SqliteChangeSeqNums WHERE sCsnTableId = $tableId) ELSE $masterCsn END " +
                "WHERE $pk = NEW.$pk; " +
                "INSERT INTO ChangeLog(chTableId, chEntityPk, dispatched, chTime) SELECT $tableId, NEW.$pk, 0, " +
                "CAST((julianday('now') - 2440587.5) * 86400000 AS INTEGER) WHERE $takeMaster; " +
                "UPDATE SqliteChangeSeqNums SET " +
                "sCsnNextLocal = sCsnNextLocal + (CASE WHEN $takeLocal THEN 1 ELSE 0 END), " +
                "sCsnNextPrimary = sCsnNextPrimary + (CASE WHEN $takeMaster THEN 1 ELSE 0 END) " +
                "WHERE sCsnTableId = $tableId; END"
        }
    }

    /**
     * A BEFORE trigger can assign to NEW, so the number is stored with the row itself and no
     * second UPDATE is needed. A master node never touches the local column and other nodes never
     * touch the master one. When SyncNode has no row the IF condition is NULL, so the ELSIF branch
     * runs and the row takes a local number, unlike the SQLite form. Sequence values drawn by a
     * transaction that later aborts are not handed back, so numbers can have gaps.
     */
    private fun postgresStatements(table: SyncableTable): List<String> = with(table) {
        // The order matters: both sequences and the function have to exist before CREATE TRIGGER
        // names the function.
        listOf(
            "CREATE SEQUENCE IF NOT EXISTS ${name}_lcsn_seq",
            "CREATE SEQUENCE IF NOT EXISTS ${name}_mcsn_seq",
            "CREATE OR REPLACE FUNCTION ${name}_csn_fn() RETURNS TRIGGER AS $$ BEGIN " +
                "IF (SELECT master FROM SyncNode LIMIT 1) THEN " +
                "IF NEW.$masterCsn = 0 THEN NEW.$masterCsn := nextval('${name}_mcsn_seq'); " +
                "INSERT INTO ChangeLog(chTableId, chEntityPk, dispatched, chTime) VALUES ($tableId, NEW.$pk, false, " +
                "(EXTRACT(EPOCH FROM clock_timestamp()) * 1000)::BIGINT); END IF; " +
                "ELSIF NEW.$localCsn = 0 THEN NEW.$localCsn := nextval('${name}_lcsn_seq'); END IF; " +
                "RETURN NEW; END $$ LANGUAGE plpgsql",
            "CREATE TRIGGER ${name}_csn_trig BEFORE INSERT OR UPDATE ON $name FOR EACH ROW EXECUTE PROCEDURE ${name}_csn_fn()"
        )
    }
}
