/*
 * Each syncable table X here pairs a seven-field data class X_trk with two extension functions on
 * List<X>. toSyncableTrk turns every row into an X_trk that holds the row's uid as epk, the
 * caller's clientId and one change sequence number as csn. toEntityAck turns every row into an
 * EntityAck of the uid and that same number. Both are a plain map, so the output keeps the input's
 * order and length, and an empty list gives an empty list. Sequence numbers are Long on the
 * entities and are narrowed with toInt(). Unlike StateEntity_trk, the tracker classes here carry
 * no Room annotations.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/*
 * The change trackers (`X_trk`) of the syncable tables that have none in the generated code, and
 * the conversions the sync code makes from a list of rows: to trackers (what was sent, at which
 * change sequence number) and to acknowledgements (what was received). `primary` picks the master
 * change sequence number, otherwise the local one.
 */

data class ClazzLog_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ClazzLogAttendanceRecord rows; like every _trk class here it is a data class, so
 * equals and hashCode cover all seven fields, and two trackers built from the same row and
 * clientId compare equal.
 */
data class ClazzLogAttendanceRecord_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Schedule rows; toSyncableTrk sets only epk, clientId and csn, and leaves pk at 0, rx
 * at false, reqId at 0 and ts at 0.
 */
data class Schedule_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for DateRange rows, filled from dateRangeUid and one of its two change sequence numbers.
 */
data class DateRange_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for HolidayCalendar rows; its epk comes from umCalendarUid, a column name that Schedule
 * also has.
 */
data class HolidayCalendar_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Holiday rows, keyed by holUid and given holMasterCsn or holLocalCsn.
 */
data class Holiday_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for AuditLog rows; any field other than epk, clientId and csn must be set after
 * conversion, for example with copy(reqId = 7).
 */
data class AuditLog_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Person rows, filled from personUid and the person change sequence numbers.
 */
data class Person_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for PersonCustomFieldValue rows, keyed by personCustomFieldValueUid.
 */
data class PersonCustomFieldValue_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ContentEntryRelatedEntryJoin rows, whose uid field is cerejUid.
 */
data class ContentEntryRelatedEntryJoin_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ContentCategorySchema rows, keyed by contentCategorySchemaUid.
 */
data class ContentCategorySchema_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ContentCategory rows, keyed by contentCategoryUid.
 */
data class ContentCategory_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for LanguageVariant rows, keyed by langVariantUid.
 */
data class LanguageVariant_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Role rows; csn comes from roleMasterCsn or roleLocalCsn.
 */
data class Role_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for EntityRole rows, keyed by erUid.
 */
data class EntityRole_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for AgentEntity rows; its conversion reads the statementMasterChangeSeqNum and
 * statementLocalChangeSeqNum columns of AgentEntity, not of StatementEntity.
 */
data class AgentEntity_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Comments rows, given commentsMCSN or commentsLCSN.
 */
data class Comments_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ClazzWorkQuestionOption rows, keyed by clazzWorkQuestionOptionUid.
 */
data class ClazzWorkQuestionOption_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ReportFilter rows, keyed by reportFilterUid.
 */
data class ReportFilter_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Site rows; a Site whose sitePcsn and siteLcsn are still at their 0L default gives
 * csn 0 either way.
 */
data class Site_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for GroupLearningSession rows, given groupLearningSessionMCSN or
 * groupLearningSessionCSN.
 */
data class GroupLearningSession_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for SiteTerms rows; the primary number comes from the column sTermsPrimaryCsn.
 */
data class SiteTerms_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Sale rows, and so also for SaleWithCustomerAndLocation, which as a Sale subclass can
 * sit in a List<Sale>.
 */
data class Sale_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for SaleItem rows, keyed by saleItemUid.
 */
data class SaleItem_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for SaleDelivery rows, keyed by saleDeliveryUid.
 */
data class SaleDelivery_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Product rows, given productMCSN or productLCSN.
 */
data class Product_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for InventoryItem rows, keyed by inventoryItemUid.
 */
data class InventoryItem_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Location rows; unlike the sale tables, its numbers use the long MasterChangeSeqNum
 * and LocalChangeSeqNum names.
 */
data class Location_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for Category rows, keyed by categoryUid.
 */
data class Category_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for SalePayment rows, keyed by salePaymentUid.
 */
data class SalePayment_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ProductPicture rows, given productPictureMasterCsn or productPictureLocalCsn.
 */
data class ProductPicture_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * On the JVM every List<X> receiver erases to List, so without a distinct JvmName these same-named
 * extensions would clash in bytecode; each is renamed toSyncableTrk plus its entity name. The
 * defaults give primary false, so the local number is used, and clientId 0.
 */
@JvmName("toSyncableTrkClazzLog")
fun List<ClazzLog>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    /**
     * With clazzLogMSQN 9 and clazzLogLCSN 4, primary true gives csn 9 and false gives 4; the uid
     * passes to epk unchanged.
     */
    ClazzLog_trk(epk = it.clazzLogUid, clientId = clientId, csn = (if (primary) it.clazzLogMSQN else it.clazzLogLCSN).toInt())
}

/**
 * Builds one ClazzLogAttendanceRecord_trk per attendance record, in list order.
 */
@JvmName("toSyncableTrkClazzLogAttendanceRecord")
fun List<ClazzLogAttendanceRecord>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    // toInt() keeps only the low 32 bits, so a sequence number of 4294967297 becomes csn 1 and
    // 2147483648 becomes -2147483648.
    ClazzLogAttendanceRecord_trk(epk = it.clazzLogAttendanceRecordUid, clientId = clientId, csn = (if (primary) it.clazzLogAttendanceRecordMasterChangeSeqNum else it.clazzLogAttendanceRecordLocalChangeSeqNum).toInt())
}

/**
 * Builds Schedule_trk values from scheduleUid and the master or local number.
 */
@JvmName("toSyncableTrkSchedule")
fun List<Schedule>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Schedule_trk(epk = it.scheduleUid, clientId = clientId, csn = (if (primary) it.scheduleMasterChangeSeqNum else it.scheduleLocalChangeSeqNum).toInt())
}

/**
 * Converts DateRange rows to trackers; nothing is filtered, so duplicate rows in the input give
 * duplicate, equal trackers.
 */
@JvmName("toSyncableTrkDateRange")
fun List<DateRange>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    DateRange_trk(epk = it.dateRangeUid, clientId = clientId, csn = (if (primary) it.dateRangeMasterChangeSeqNum else it.dateRangeLocalChangeSeqNum).toInt())
}

/**
 * Converts HolidayCalendar rows to trackers keyed by umCalendarUid.
 */
@JvmName("toSyncableTrkHolidayCalendar")
fun List<HolidayCalendar>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    HolidayCalendar_trk(epk = it.umCalendarUid, clientId = clientId, csn = (if (primary) it.umCalendarMasterChangeSeqNum else it.umCalendarLocalChangeSeqNum).toInt())
}

/**
 * Converts Holiday rows to trackers; primary picks holMasterCsn.
 */
@JvmName("toSyncableTrkHoliday")
fun List<Holiday>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Holiday_trk(epk = it.holUid, clientId = clientId, csn = (if (primary) it.holMasterCsn else it.holLocalCsn).toInt())
}

/**
 * Converts AuditLog rows to trackers keyed by auditLogUid.
 */
@JvmName("toSyncableTrkAuditLog")
fun List<AuditLog>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    AuditLog_trk(epk = it.auditLogUid, clientId = clientId, csn = (if (primary) it.auditLogMasterChangeSeqNum else it.auditLogLocalChangeSeqNum).toInt())
}

/**
 * Converts Person rows to trackers; an empty list returns an empty list whatever clientId is.
 */
@JvmName("toSyncableTrkPerson")
fun List<Person>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Person_trk(epk = it.personUid, clientId = clientId, csn = (if (primary) it.personMasterChangeSeqNum else it.personLocalChangeSeqNum).toInt())
}

/**
 * Converts PersonCustomFieldValue rows to trackers.
 */
@JvmName("toSyncableTrkPersonCustomFieldValue")
fun List<PersonCustomFieldValue>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    PersonCustomFieldValue_trk(epk = it.personCustomFieldValueUid, clientId = clientId, csn = (if (primary) it.personCustomFieldValueMasterChangeSeqNum else it.personCustomFieldValueLocalChangeSeqNum).toInt())
}

/**
 * Converts ContentEntry rows to ContentEntry_trk values, passing epk, clientId and csn by name.
 */
@JvmName("toSyncableTrkContentEntry")
fun List<ContentEntry>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ContentEntry_trk(epk = it.contentEntryUid, clientId = clientId, csn = (if (primary) it.contentEntryMasterChangeSeqNum else it.contentEntryLocalChangeSeqNum).toInt())
}

/**
 * Converts ContentEntryRelatedEntryJoin rows to trackers keyed by cerejUid.
 */
@JvmName("toSyncableTrkContentEntryRelatedEntryJoin")
fun List<ContentEntryRelatedEntryJoin>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ContentEntryRelatedEntryJoin_trk(epk = it.cerejUid, clientId = clientId, csn = (if (primary) it.cerejMasterChangeSeqNum else it.cerejLocalChangeSeqNum).toInt())
}

/**
 * Converts ContentCategorySchema rows to trackers.
 */
@JvmName("toSyncableTrkContentCategorySchema")
fun List<ContentCategorySchema>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ContentCategorySchema_trk(epk = it.contentCategorySchemaUid, clientId = clientId, csn = (if (primary) it.contentCategorySchemaMasterChangeSeqNum else it.contentCategorySchemaLocalChangeSeqNum).toInt())
}

/**
 * Converts ContentCategory rows to trackers.
 */
@JvmName("toSyncableTrkContentCategory")
fun List<ContentCategory>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ContentCategory_trk(epk = it.contentCategoryUid, clientId = clientId, csn = (if (primary) it.contentCategoryMasterChangeSeqNum else it.contentCategoryLocalChangeSeqNum).toInt())
}

/**
 * Converts LanguageVariant rows to trackers keyed by langVariantUid.
 */
@JvmName("toSyncableTrkLanguageVariant")
fun List<LanguageVariant>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    LanguageVariant_trk(epk = it.langVariantUid, clientId = clientId, csn = (if (primary) it.langVariantMasterChangeSeqNum else it.langVariantLocalChangeSeqNum).toInt())
}

/**
 * Converts Role rows to trackers, choosing roleMasterCsn when primary.
 */
@JvmName("toSyncableTrkRole")
fun List<Role>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Role_trk(epk = it.roleUid, clientId = clientId, csn = (if (primary) it.roleMasterCsn else it.roleLocalCsn).toInt())
}

/**
 * Converts EntityRole rows to trackers keyed by erUid.
 */
@JvmName("toSyncableTrkEntityRole")
fun List<EntityRole>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    EntityRole_trk(epk = it.erUid, clientId = clientId, csn = (if (primary) it.erMasterCsn else it.erLocalCsn).toInt())
}

/**
 * Converts Container rows to Container_trk values keyed by containerUid, with cntMasterCsn or
 * cntLocalCsn as csn.
 */
@JvmName("toSyncableTrkContainer")
fun List<Container>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Container_trk(epk = it.containerUid, clientId = clientId, csn = (if (primary) it.cntMasterCsn else it.cntLocalCsn).toInt())
}

/**
 * Converts AgentEntity rows to trackers; csn is taken from the row's statement-named sequence
 * number columns.
 */
@JvmName("toSyncableTrkAgentEntity")
fun List<AgentEntity>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    AgentEntity_trk(epk = it.agentUid, clientId = clientId, csn = (if (primary) it.statementMasterChangeSeqNum else it.statementLocalChangeSeqNum).toInt())
}

/**
 * Converts SchoolMember rows to SchoolMember_trk values.
 */
@JvmName("toSyncableTrkSchoolMember")
fun List<SchoolMember>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    // With primary left false, a member with schoolMemberLocalChangeSeqNum 15 gives csn 15 and
    // clientId 0.
    SchoolMember_trk(epk = it.schoolMemberUid, clientId = clientId, csn = (if (primary) it.schoolMemberMasterChangeSeqNum else it.schoolMemberLocalChangeSeqNum).toInt())
}

/**
 * Converts Comments rows to trackers, choosing commentsMCSN when primary.
 */
@JvmName("toSyncableTrkComments")
fun List<Comments>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Comments_trk(epk = it.commentsUid, clientId = clientId, csn = (if (primary) it.commentsMCSN else it.commentsLCSN).toInt())
}

/**
 * Converts ClazzWorkQuestionOption rows to trackers.
 */
@JvmName("toSyncableTrkClazzWorkQuestionOption")
fun List<ClazzWorkQuestionOption>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ClazzWorkQuestionOption_trk(epk = it.clazzWorkQuestionOptionUid, clientId = clientId, csn = (if (primary) it.clazzWorkQuestionOptionMasterChangeSeqNum else it.clazzWorkQuestionOptionLocalChangeSeqNum).toInt())
}

/**
 * Converts ClazzWorkSubmission rows to ClazzWorkSubmission_trk values, given
 * clazzWorkSubmissionMCSN or clazzWorkSubmissionLCSN.
 */
@JvmName("toSyncableTrkClazzWorkSubmission")
fun List<ClazzWorkSubmission>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ClazzWorkSubmission_trk(epk = it.clazzWorkSubmissionUid, clientId = clientId, csn = (if (primary) it.clazzWorkSubmissionMCSN else it.clazzWorkSubmissionLCSN).toInt())
}

/**
 * Converts ReportFilter rows to trackers.
 */
@JvmName("toSyncableTrkReportFilter")
fun List<ReportFilter>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ReportFilter_trk(epk = it.reportFilterUid, clientId = clientId, csn = (if (primary) it.reportFilterMasterChangeSeqNum else it.reportFilterLocalChangeSeqNum).toInt())
}

/**
 * Converts Site rows to trackers; primary picks sitePcsn, otherwise siteLcsn.
 */
@JvmName("toSyncableTrkSite")
fun List<Site>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Site_trk(epk = it.siteUid, clientId = clientId, csn = (if (primary) it.sitePcsn else it.siteLcsn).toInt())
}

/**
 * Converts LearnerGroup rows to LearnerGroup_trk values; the non-primary number here is
 * learnerGroupCSN.
 */
@JvmName("toSyncableTrkLearnerGroup")
fun List<LearnerGroup>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    LearnerGroup_trk(epk = it.learnerGroupUid, clientId = clientId, csn = (if (primary) it.learnerGroupMCSN else it.learnerGroupCSN).toInt())
}

/**
 * Converts GroupLearningSession rows to trackers.
 */
@JvmName("toSyncableTrkGroupLearningSession")
fun List<GroupLearningSession>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    GroupLearningSession_trk(epk = it.groupLearningSessionUid, clientId = clientId, csn = (if (primary) it.groupLearningSessionMCSN else it.groupLearningSessionCSN).toInt())
}

/**
 * Converts SiteTerms rows to trackers; a List<SiteTermsWithLanguage> is accepted too, because List
 * is covariant and that class extends SiteTerms.
 */
@JvmName("toSyncableTrkSiteTerms")
fun List<SiteTerms>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    SiteTerms_trk(epk = it.sTermsUid, clientId = clientId, csn = (if (primary) it.sTermsPrimaryCsn else it.sTermsLocalCsn).toInt())
}

/**
 * The acknowledgement builders have no default for primary, so every caller must say which number
 * to report; the JvmName renaming works as it does for toSyncableTrk.
 */
@JvmName("toEntityAckClazzLog")
fun List<ClazzLog>.toEntityAck(primary: Boolean) = map {
    // EntityAck takes the uid and the number by position; for clazzLogUid 100 with clazzLogLCSN 7
    // and primary false, the ack holds 100 and 7.
    EntityAck(it.clazzLogUid, (if (primary) it.clazzLogMSQN else it.clazzLogLCSN).toInt())
}

/**
 * Builds acknowledgements for ClazzLogAttendanceRecord rows, one per row in list order.
 */
@JvmName("toEntityAckClazzLogAttendanceRecord")
fun List<ClazzLogAttendanceRecord>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.clazzLogAttendanceRecordUid, (if (primary) it.clazzLogAttendanceRecordMasterChangeSeqNum else it.clazzLogAttendanceRecordLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for Schedule rows; the number matches what toSyncableTrk gives for the
 * same primary flag, so a tracker and an ack of one row agree.
 */
@JvmName("toEntityAckSchedule")
fun List<Schedule>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.scheduleUid, (if (primary) it.scheduleMasterChangeSeqNum else it.scheduleLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for DateRange rows.
 */
@JvmName("toEntityAckDateRange")
fun List<DateRange>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.dateRangeUid, (if (primary) it.dateRangeMasterChangeSeqNum else it.dateRangeLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for HolidayCalendar rows keyed by umCalendarUid.
 */
@JvmName("toEntityAckHolidayCalendar")
fun List<HolidayCalendar>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.umCalendarUid, (if (primary) it.umCalendarMasterChangeSeqNum else it.umCalendarLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for Holiday rows, choosing holMasterCsn when primary.
 */
@JvmName("toEntityAckHoliday")
fun List<Holiday>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.holUid, (if (primary) it.holMasterCsn else it.holLocalCsn).toInt())
}

/**
 * Builds acknowledgements for AuditLog rows.
 */
@JvmName("toEntityAckAuditLog")
fun List<AuditLog>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.auditLogUid, (if (primary) it.auditLogMasterChangeSeqNum else it.auditLogLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for Person rows; an empty input gives an empty list.
 */
@JvmName("toEntityAckPerson")
fun List<Person>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.personUid, (if (primary) it.personMasterChangeSeqNum else it.personLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for PersonCustomFieldValue rows.
 */
@JvmName("toEntityAckPersonCustomFieldValue")
fun List<PersonCustomFieldValue>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.personCustomFieldValueUid, (if (primary) it.personCustomFieldValueMasterChangeSeqNum else it.personCustomFieldValueLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for ContentEntry rows.
 */
@JvmName("toEntityAckContentEntry")
fun List<ContentEntry>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.contentEntryUid, (if (primary) it.contentEntryMasterChangeSeqNum else it.contentEntryLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for ContentEntryRelatedEntryJoin rows keyed by cerejUid.
 */
@JvmName("toEntityAckContentEntryRelatedEntryJoin")
fun List<ContentEntryRelatedEntryJoin>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.cerejUid, (if (primary) it.cerejMasterChangeSeqNum else it.cerejLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for ContentCategorySchema rows.
 */
@JvmName("toEntityAckContentCategorySchema")
fun List<ContentCategorySchema>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.contentCategorySchemaUid, (if (primary) it.contentCategorySchemaMasterChangeSeqNum else it.contentCategorySchemaLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for ContentCategory rows.
 */
@JvmName("toEntityAckContentCategory")
fun List<ContentCategory>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.contentCategoryUid, (if (primary) it.contentCategoryMasterChangeSeqNum else it.contentCategoryLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for LanguageVariant rows.
 */
@JvmName("toEntityAckLanguageVariant")
fun List<LanguageVariant>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.langVariantUid, (if (primary) it.langVariantMasterChangeSeqNum else it.langVariantLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for Role rows, choosing roleMasterCsn when primary.
 */
@JvmName("toEntityAckRole")
fun List<Role>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.roleUid, (if (primary) it.roleMasterCsn else it.roleLocalCsn).toInt())
}

/**
 * Builds acknowledgements for EntityRole rows keyed by erUid.
 */
@JvmName("toEntityAckEntityRole")
fun List<EntityRole>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.erUid, (if (primary) it.erMasterCsn else it.erLocalCsn).toInt())
}

/**
 * Builds acknowledgements for Container rows, choosing cntMasterCsn when primary.
 */
@JvmName("toEntityAckContainer")
fun List<Container>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.containerUid, (if (primary) it.cntMasterCsn else it.cntLocalCsn).toInt())
}

/**
 * Builds acknowledgements for AgentEntity rows, using the same statement-named columns as its
 * tracker conversion.
 */
@JvmName("toEntityAckAgentEntity")
fun List<AgentEntity>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.agentUid, (if (primary) it.statementMasterChangeSeqNum else it.statementLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for SchoolMember rows.
 */
@JvmName("toEntityAckSchoolMember")
fun List<SchoolMember>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.schoolMemberUid, (if (primary) it.schoolMemberMasterChangeSeqNum else it.schoolMemberLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for Comments rows.
 */
@JvmName("toEntityAckComments")
fun List<Comments>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.commentsUid, (if (primary) it.commentsMCSN else it.commentsLCSN).toInt())
}

/**
 * Builds acknowledgements for ClazzWorkQuestionOption rows.
 */
@JvmName("toEntityAckClazzWorkQuestionOption")
fun List<ClazzWorkQuestionOption>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.clazzWorkQuestionOptionUid, (if (primary) it.clazzWorkQuestionOptionMasterChangeSeqNum else it.clazzWorkQuestionOptionLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for ClazzWorkSubmission rows.
 */
@JvmName("toEntityAckClazzWorkSubmission")
fun List<ClazzWorkSubmission>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.clazzWorkSubmissionUid, (if (primary) it.clazzWorkSubmissionMCSN else it.clazzWorkSubmissionLCSN).toInt())
}

/**
 * Builds acknowledgements for ReportFilter rows.
 */
@JvmName("toEntityAckReportFilter")
fun List<ReportFilter>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.reportFilterUid, (if (primary) it.reportFilterMasterChangeSeqNum else it.reportFilterLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for Site rows.
 */
@JvmName("toEntityAckSite")
fun List<Site>.toEntityAck(primary: Boolean) = map {
    // As in every conversion here the Long is narrowed, so a sitePcsn of 5000000000 becomes
    // 705032704 in the ack.
    EntityAck(it.siteUid, (if (primary) it.sitePcsn else it.siteLcsn).toInt())
}

/**
 * Builds acknowledgements for LearnerGroup rows, with learnerGroupCSN as the non-primary number.
 */
@JvmName("toEntityAckLearnerGroup")
fun List<LearnerGroup>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.learnerGroupUid, (if (primary) it.learnerGroupMCSN else it.learnerGroupCSN).toInt())
}

/**
 * Builds acknowledgements for GroupLearningSession rows.
 */
@JvmName("toEntityAckGroupLearningSession")
fun List<GroupLearningSession>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.groupLearningSessionUid, (if (primary) it.groupLearningSessionMCSN else it.groupLearningSessionCSN).toInt())
}

/**
 * Builds acknowledgements for SiteTerms rows, choosing sTermsPrimaryCsn when primary.
 */
@JvmName("toEntityAckSiteTerms")
fun List<SiteTerms>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.sTermsUid, (if (primary) it.sTermsPrimaryCsn else it.sTermsLocalCsn).toInt())
}

/**
 * Tracker for ClazzEnrolment rows, paired with the two conversions further down.
 */
data class ClazzEnrolment_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ScopedGrant rows, given sgPcsn or sgLcsn from the ScopedGrant entity.
 */
data class ScopedGrant_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ErrorReport rows, keyed by errUid.
 */
data class ErrorReport_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for ClazzAssignment rows, keyed by caUid.
 */
data class ClazzAssignment_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Tracker for PersonAuth2 rows, keyed by pauthUid.
 */
data class PersonAuth2_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Converts ClazzEnrolment rows to trackers.
 */
@JvmName("toSyncableTrkClazzEnrolment")
fun List<ClazzEnrolment>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ClazzEnrolment_trk(epk = it.clazzEnrolmentUid, clientId = clientId, csn = (if (primary) it.clazzEnrolmentMasterChangeSeqNum else it.clazzEnrolmentLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for ClazzEnrolment rows.
 */
@JvmName("toEntityAckClazzEnrolment")
fun List<ClazzEnrolment>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.clazzEnrolmentUid, (if (primary) it.clazzEnrolmentMasterChangeSeqNum else it.clazzEnrolmentLocalChangeSeqNum).toInt())
}

/**
 * Converts ScopedGrant rows to trackers; a grant with sgPcsn 3 and sgLcsn 8 gives csn 3 when
 * primary and 8 otherwise.
 */
@JvmName("toSyncableTrkScopedGrant")
fun List<ScopedGrant>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ScopedGrant_trk(epk = it.sgUid, clientId = clientId, csn = (if (primary) it.sgPcsn else it.sgLcsn).toInt())
}

/**
 * Builds acknowledgements for ScopedGrant rows.
 */
@JvmName("toEntityAckScopedGrant")
fun List<ScopedGrant>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.sgUid, (if (primary) it.sgPcsn else it.sgLcsn).toInt())
}

/**
 * Converts ErrorReport rows to trackers, choosing errPcsn when primary.
 */
@JvmName("toSyncableTrkErrorReport")
fun List<ErrorReport>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ErrorReport_trk(epk = it.errUid, clientId = clientId, csn = (if (primary) it.errPcsn else it.errLcsn).toInt())
}

/**
 * Builds acknowledgements for ErrorReport rows.
 */
@JvmName("toEntityAckErrorReport")
fun List<ErrorReport>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.errUid, (if (primary) it.errPcsn else it.errLcsn).toInt())
}

/**
 * Converts ClazzAssignment rows to trackers.
 */
@JvmName("toSyncableTrkClazzAssignment")
fun List<ClazzAssignment>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ClazzAssignment_trk(epk = it.caUid, clientId = clientId, csn = (if (primary) it.caMasterChangeSeqNum else it.caLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for ClazzAssignment rows.
 */
@JvmName("toEntityAckClazzAssignment")
fun List<ClazzAssignment>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.caUid, (if (primary) it.caMasterChangeSeqNum else it.caLocalChangeSeqNum).toInt())
}

/**
 * Converts PersonAuth2 rows to trackers, choosing pauthPcsn when primary.
 */
@JvmName("toSyncableTrkPersonAuth2")
fun List<PersonAuth2>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    PersonAuth2_trk(epk = it.pauthUid, clientId = clientId, csn = (if (primary) it.pauthPcsn else it.pauthLcsn).toInt())
}

/**
 * Builds acknowledgements for PersonAuth2 rows.
 */
@JvmName("toEntityAckPersonAuth2")
fun List<PersonAuth2>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.pauthUid, (if (primary) it.pauthPcsn else it.pauthLcsn).toInt())
}

/**
 * Converts Product rows to trackers.
 */
@JvmName("toSyncableTrkProduct")
fun List<Product>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Product_trk(epk = it.productUid, clientId = clientId, csn = (if (primary) it.productMCSN else it.productLCSN).toInt())
}

/**
 * Builds acknowledgements for Product rows.
 */
@JvmName("toEntityAckProduct")
fun List<Product>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.productUid, (if (primary) it.productMCSN else it.productLCSN).toInt())
}

/**
 * Converts InventoryItem rows to trackers.
 */
@JvmName("toSyncableTrkInventoryItem")
fun List<InventoryItem>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    InventoryItem_trk(epk = it.inventoryItemUid, clientId = clientId, csn = (if (primary) it.inventoryItemMCSN else it.inventoryItemLCSN).toInt())
}

/**
 * Builds acknowledgements for InventoryItem rows.
 */
@JvmName("toEntityAckInventoryItem")
fun List<InventoryItem>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.inventoryItemUid, (if (primary) it.inventoryItemMCSN else it.inventoryItemLCSN).toInt())
}

/**
 * Converts Category rows to trackers.
 */
@JvmName("toSyncableTrkCategory")
fun List<Category>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Category_trk(epk = it.categoryUid, clientId = clientId, csn = (if (primary) it.categoryMCSN else it.categoryLCSN).toInt())
}

/**
 * Builds acknowledgements for Category rows.
 */
@JvmName("toEntityAckCategory")
fun List<Category>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.categoryUid, (if (primary) it.categoryMCSN else it.categoryLCSN).toInt())
}

/**
 * Converts Sale rows to trackers; subclasses such as SaleWithCustomerAndLocation convert too, and
 * only saleUid and the sale numbers are read, so their embedded person and location do not change
 * the result.
 */
@JvmName("toSyncableTrkSale")
fun List<Sale>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Sale_trk(epk = it.saleUid, clientId = clientId, csn = (if (primary) it.saleMCSN else it.saleLCSN).toInt())
}

/**
 * Builds acknowledgements for Sale rows.
 */
@JvmName("toEntityAckSale")
fun List<Sale>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.saleUid, (if (primary) it.saleMCSN else it.saleLCSN).toInt())
}

/**
 * Converts SaleDelivery rows to trackers.
 */
@JvmName("toSyncableTrkSaleDelivery")
fun List<SaleDelivery>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    SaleDelivery_trk(epk = it.saleDeliveryUid, clientId = clientId, csn = (if (primary) it.saleDeliveryMCSN else it.saleDeliveryLCSN).toInt())
}

/**
 * Builds acknowledgements for SaleDelivery rows.
 */
@JvmName("toEntityAckSaleDelivery")
fun List<SaleDelivery>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.saleDeliveryUid, (if (primary) it.saleDeliveryMCSN else it.saleDeliveryLCSN).toInt())
}

/**
 * Converts SaleItem rows to trackers.
 */
@JvmName("toSyncableTrkSaleItem")
fun List<SaleItem>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    SaleItem_trk(epk = it.saleItemUid, clientId = clientId, csn = (if (primary) it.saleItemMCSN else it.saleItemLCSN).toInt())
}

/**
 * Builds acknowledgements for SaleItem rows.
 */
@JvmName("toEntityAckSaleItem")
fun List<SaleItem>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.saleItemUid, (if (primary) it.saleItemMCSN else it.saleItemLCSN).toInt())
}

/**
 * Converts SalePayment rows to trackers.
 */
@JvmName("toSyncableTrkSalePayment")
fun List<SalePayment>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    SalePayment_trk(epk = it.salePaymentUid, clientId = clientId, csn = (if (primary) it.salePaymentMCSN else it.salePaymentLCSN).toInt())
}

/**
 * Builds acknowledgements for SalePayment rows.
 */
@JvmName("toEntityAckSalePayment")
fun List<SalePayment>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.salePaymentUid, (if (primary) it.salePaymentMCSN else it.salePaymentLCSN).toInt())
}

/**
 * Converts Location rows to trackers.
 */
@JvmName("toSyncableTrkLocation")
fun List<Location>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    Location_trk(epk = it.locationUid, clientId = clientId, csn = (if (primary) it.locationMasterChangeSeqNum else it.locationLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for Location rows.
 */
@JvmName("toEntityAckLocation")
fun List<Location>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.locationUid, (if (primary) it.locationMasterChangeSeqNum else it.locationLocalChangeSeqNum).toInt())
}

/**
 * Converts ProductPicture rows to trackers.
 */
@JvmName("toSyncableTrkProductPicture")
fun List<ProductPicture>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ProductPicture_trk(epk = it.productPictureUid, clientId = clientId, csn = (if (primary) it.productPictureMasterCsn else it.productPictureLocalCsn).toInt())
}

/**
 * Builds acknowledgements for ProductPicture rows.
 */
@JvmName("toEntityAckProductPicture")
fun List<ProductPicture>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.productPictureUid, (if (primary) it.productPictureMasterCsn else it.productPictureLocalCsn).toInt())
}

/**
 * Tracker for LeavingReason rows; from here on, each tracker class is followed directly by its two
 * conversions.
 */
data class LeavingReason_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Converts LeavingReason rows to trackers, choosing leavingReasonMCSN when primary and
 * leavingReasonCSN otherwise.
 */
@JvmName("toSyncableTrkLeavingReason")
fun List<LeavingReason>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    LeavingReason_trk(epk = it.leavingReasonUid, clientId = clientId, csn = (if (primary) it.leavingReasonMCSN else it.leavingReasonCSN).toInt())
}

/**
 * Builds acknowledgements for LeavingReason rows.
 */
@JvmName("toEntityAckLeavingReason")
fun List<LeavingReason>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.leavingReasonUid, (if (primary) it.leavingReasonMCSN else it.leavingReasonCSN).toInt())
}

/**
 * Tracker for ClazzContentJoin rows, keyed by ccjUid.
 */
data class ClazzContentJoin_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Converts ClazzContentJoin rows to trackers.
 */
@JvmName("toSyncableTrkClazzContentJoin")
fun List<ClazzContentJoin>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ClazzContentJoin_trk(epk = it.ccjUid, clientId = clientId, csn = (if (primary) it.ccjMasterChangeSeqNum else it.ccjLocalChangeSeqNum).toInt())
}

/**
 * Builds acknowledgements for ClazzContentJoin rows.
 */
@JvmName("toEntityAckClazzContentJoin")
fun List<ClazzContentJoin>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.ccjUid, (if (primary) it.ccjMasterChangeSeqNum else it.ccjLocalChangeSeqNum).toInt())
}

/**
 * Tracker for PersonParentJoin rows, keyed by ppjUid.
 */
data class PersonParentJoin_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Converts PersonParentJoin rows to trackers, choosing ppjPcsn when primary.
 */
@JvmName("toSyncableTrkPersonParentJoin")
fun List<PersonParentJoin>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    PersonParentJoin_trk(epk = it.ppjUid, clientId = clientId, csn = (if (primary) it.ppjPcsn else it.ppjLcsn).toInt())
}

/**
 * Builds acknowledgements for PersonParentJoin rows.
 */
@JvmName("toEntityAckPersonParentJoin")
fun List<PersonParentJoin>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.ppjUid, (if (primary) it.ppjPcsn else it.ppjLcsn).toInt())
}

/**
 * Tracker for ClazzAssignmentContentJoin rows, keyed by cacjUid.
 */
data class ClazzAssignmentContentJoin_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Converts ClazzAssignmentContentJoin rows to trackers.
 */
@JvmName("toSyncableTrkClazzAssignmentContentJoin")
fun List<ClazzAssignmentContentJoin>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    ClazzAssignmentContentJoin_trk(epk = it.cacjUid, clientId = clientId, csn = (if (primary) it.cacjMCSN else it.cacjLCSN).toInt())
}

/**
 * Builds acknowledgements for ClazzAssignmentContentJoin rows.
 */
@JvmName("toEntityAckClazzAssignmentContentJoin")
fun List<ClazzAssignmentContentJoin>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.cacjUid, (if (primary) it.cacjMCSN else it.cacjLCSN).toInt())
}

/**
 * Tracker for UserSession rows, keyed by usUid.
 */
data class UserSession_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Converts UserSession rows to trackers, choosing usPcsn when primary.
 */
@JvmName("toSyncableTrkUserSession")
fun List<UserSession>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    UserSession_trk(epk = it.usUid, clientId = clientId, csn = (if (primary) it.usPcsn else it.usLcsn).toInt())
}

/**
 * Builds acknowledgements for UserSession rows.
 */
@JvmName("toEntityAckUserSession")
fun List<UserSession>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.usUid, (if (primary) it.usPcsn else it.usLcsn).toInt())
}

/**
 * Tracker for InventoryTransaction rows, keyed by inventoryTransactionUid.
 */
data class InventoryTransaction_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Converts InventoryTransaction rows to trackers.
 */
@JvmName("toSyncableTrkInventoryTransaction")
fun List<InventoryTransaction>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    InventoryTransaction_trk(epk = it.inventoryTransactionUid, clientId = clientId, csn = (if (primary) it.inventoryTransactionMCSN else it.inventoryTransactionLCSN).toInt())
}

/**
 * Builds acknowledgements for InventoryTransaction rows.
 */
@JvmName("toEntityAckInventoryTransaction")
fun List<InventoryTransaction>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.inventoryTransactionUid, (if (primary) it.inventoryTransactionMCSN else it.inventoryTransactionLCSN).toInt())
}

/**
 * Tracker for SaleItemReminder rows, keyed by saleItemReminderUid.
 */
data class SaleItemReminder_trk(
    val pk: Long = 0,
    val epk: Long = 0,
    val clientId: Int = 0,
    val csn: Int = 0,
    val rx: Boolean = false,
    val reqId: Int = 0,
    val ts: Long = 0
)

/**
 * Converts SaleItemReminder rows to trackers; with a clientId of 2, every tracker in the result
 * carries clientId 2.
 */
@JvmName("toSyncableTrkSaleItemReminder")
fun List<SaleItemReminder>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    SaleItemReminder_trk(epk = it.saleItemReminderUid, clientId = clientId, csn = (if (primary) it.saleItemReminderMCSN else it.saleItemReminderLCSN).toInt())
}

/**
 * Builds acknowledgements for SaleItemReminder rows; like every ack here, each one carries only
 * the uid and the number, not a clientId.
 */
@JvmName("toEntityAckSaleItemReminder")
fun List<SaleItemReminder>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.saleItemReminderUid, (if (primary) it.saleItemReminderMCSN else it.saleItemReminderLCSN).toInt())
}
