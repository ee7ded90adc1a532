/*
 * Holds the whole app database layout as plain data and turns it into the DDL that builds it on
 * SQLite or PostgreSQL. TABLES is a read-only list of Table values, built once when the object is
 * first used. createStatements walks that list in order: it splits every column string into a
 * name, a type and a nullable flag, chooses the key form, and adds the table's indices and, on
 * SQLite, a seed row in sqlite_sequence. After all tables it adds the PostgreSQL sequences and
 * then the trigger statements from UmAppDatabaseSyncTriggers, so the result must be run in list
 * order.
 */
package com.mineza.core.db

import com.mineza.door.DoorDbType

/**
 * The tables of [UmAppDatabase], as SQL for SQLite and for PostgreSQL. Each table is its name and
 * its columns, the primary key first; a column is its name and PostgreSQL type (`BIGINT`,
 * `INTEGER`, `SMALLINT`, `BOOL`, `FLOAT`, `DOUBLE PRECISION`, `TEXT`), with `?` when it takes NULL.
 * TEXT columns take NULL, the others are NOT NULL with a zero default. A numeric key that
 * [Table.autoIncrement]s is `INTEGER PRIMARY KEY AUTOINCREMENT` on SQLite, with a `sqlite_sequence`
 * row that `clearAllTables` moves to this node's key range, and `SERIAL`/`BIGSERIAL` on
 * PostgreSQL, whose sequence `<table>_<key>_seq` the generated inserts call.
 */
object UmAppDatabaseSchema {

    /**
     * One table's description. Because columns is a vararg placed before autoIncrement and
     * indices, Kotlin lets callers set those two only by name, as the TABLES entries do with
     * autoIncrement = false. The first column string is always the key, since createStatements
     * makes index 0 the PRIMARY KEY. An index string is a column list, optionally led by "UNIQUE
     * ". Its index name is built by replacing each comma-and-space with an underscore, so columns
     * should be separated by exactly ", " for the name to come out as plain underscores.
     */
    class Table(
        val name: String,
        vararg val columns: String,
        val autoIncrement: Boolean = true,
        val indices: List<String> = emptyList()
    ) {
        /**
         * Gives the shared shape of every X_trk table. The caller passes the full name with its
         * suffix, since nothing is appended here. The key pk is BIGINT and autoIncrement keeps its
         * default of true. Each tracker therefore gets BIGSERIAL on PostgreSQL, and on SQLite an
         * INTEGER AUTOINCREMENT key plus a sqlite_sequence row. For Person_trk the indices become
         * index_Person_trk_clientId_epk_csn and the unique index_Person_trk_epk_clientId. The
         * unique one makes a second row with the same epk and clientId pair fail on insert.
         */
        companion object {
            /** A change tracker table (`X_trk`): one row per entity and client, with the change sequence number sent. */
            fun tracker(name: String) = Table(
                name, "pk BIGINT", "epk BIGINT", "clientId INTEGER", "csn INTEGER", "rx BOOL", "reqId INTEGER", "ts BIGINT",
                indices = listOf("clientId, epk, csn", "UNIQUE epk, clientId")
            )
        }
    }

    /**
     * Every table in creation order; createStatements emits them in exactly this order, each
     * followed by its own indices and seed row. Each tracker entry sits after the table whose name
     * it carries, but nothing in createStatements links the two, so its place here only sets
     * statement order. Entries whose key is not generated pass autoIncrement = false: AccessToken
     * (TEXT key), SyncNode, LocallyAvailableContainer, ContainerETag, PersonAuth2,
     * SqliteChangeSeqNums and TableSyncStatus. A repeated table name would create no second table,
     * because every CREATE TABLE uses IF NOT EXISTS.
     */
    val TABLES = listOf(
        Table(
            "NetworkNode",
            "nodeId BIGINT", "bluetoothMacAddress TEXT", "ipAddress TEXT",
            "wifiDirectMacAddress TEXT", "deviceWifiDirectName TEXT", "endpointUrl TEXT",
            "lastUpdateTimeStamp BIGINT", "networkServiceLastUpdated BIGINT",
            "nsdServiceName TEXT", "port INTEGER", "numFailureCount INTEGER",
            "wifiDirectDeviceStatus INTEGER", "groupSsid TEXT"
        ),
        Table(
            "DownloadJobItemHistory",
            "id INTEGER", "url TEXT", "networkNode BIGINT", "downloadJobItemId INTEGER",
            "mode INTEGER", "numBytes BIGINT", "successful BOOL", "startTime BIGINT",
            "endTime BIGINT"
        ),
        Table(
            "ClazzLog",
            "clazzLogUid BIGINT", "clazzLogClazzUid BIGINT", "logDate BIGINT",
            "timeRecorded BIGINT", "clazzLogDone BOOL", "cancellationNote TEXT",
            "clazzLogCancelled BOOL", "clazzLogNumPresent INTEGER", "clazzLogNumAbsent INTEGER",
            "clazzLogNumPartial INTEGER", "clazzLogScheduleUid BIGINT",
            "clazzLogStatusFlag INTEGER", "clazzLogMSQN BIGINT", "clazzLogLCSN BIGINT",
            "clazzLogLCB INTEGER", "clazzLogLastChangedTime BIGINT"
        ),
        Table.tracker("ClazzLog_trk"),
        Table(
            "ClazzLogAttendanceRecord",
            "clazzLogAttendanceRecordUid BIGINT", "clazzLogAttendanceRecordClazzLogUid BIGINT",
            "clazzLogAttendanceRecordClazzMemberUid BIGINT", "attendanceStatus INTEGER",
            "clazzLogAttendanceRecordMasterChangeSeqNum BIGINT",
            "clazzLogAttendanceRecordLocalChangeSeqNum BIGINT",
            "clazzLogAttendanceRecordLastChangedBy INTEGER",
            "clazzLogAttendanceRecordLastChangedTime BIGINT",
            "clazzLogAttendanceRecordPersonUid BIGINT"
        ),
        Table.tracker("ClazzLogAttendanceRecord_trk"),
        Table(
            "Schedule",
            "scheduleUid BIGINT", "sceduleStartTime BIGINT", "scheduleActive BOOL",
            "scheduleClazzUid BIGINT", "scheduleDay INTEGER", "scheduleEndTime BIGINT",
            "scheduleFrequency INTEGER", "scheduleLastChangedBy INTEGER",
            "scheduleLastChangedTime BIGINT", "scheduleLocalChangeSeqNum BIGINT",
            "scheduleMasterChangeSeqNum BIGINT", "scheduleMonth INTEGER", "umCalendarUid BIGINT"
        ),
        Table.tracker("Schedule_trk"),
        Table(
            "DateRange",
            "dateRangeUid BIGINT", "dateRangLastChangedBy INTEGER", "dateRangeActive BOOL",
            "dateRangeDesc TEXT", "dateRangeFromDate BIGINT", "dateRangeLocalChangeSeqNum BIGINT",
            "dateRangeMasterChangeSeqNum BIGINT", "dateRangeName TEXT", "dateRangeToDate BIGINT",
            "dateRangeUMCalendarUid BIGINT"
        ),
        Table.tracker("DateRange_trk"),
        Table(
            "HolidayCalendar",
            "umCalendarUid BIGINT", "umCalendarName TEXT", "umCalendarCategory INTEGER",
            "umCalendarActive BOOL", "umCalendarMasterChangeSeqNum BIGINT",
            "umCalendarLocalChangeSeqNum BIGINT", "umCalendarLastChangedBy INTEGER",
            "umCalendarLct BIGINT"
        ),
        Table.tracker("HolidayCalendar_trk"),
        Table(
            "Holiday",
            "holUid BIGINT", "holMasterCsn BIGINT", "holLocalCsn BIGINT", "holLastModBy INTEGER",
            "holActive BOOL", "holHolidayCalendarUid BIGINT", "holStartTime BIGINT",
            "holEndTime BIGINT", "holName TEXT", "holLct BIGINT"
        ),
        Table.tracker("Holiday_trk"),
        Table(
            "ScheduledCheck",
            "scheduledCheckUid BIGINT", "checkParameters TEXT", "checkTime BIGINT",
            "checkType INTEGER", "checkUuid TEXT", "scClazzLogUid BIGINT",
            "scheduledCheckLastChangedBy INTEGER", "scheduledCheckLocalCsn BIGINT",
            "scheduledCheckMasterCsn BIGINT"
        ),
        Table.tracker("ScheduledCheck_trk"),
        Table(
            "AuditLog",
            "auditLogUid BIGINT", "auditLogMasterChangeSeqNum BIGINT",
            "auditLogLocalChangeSeqNum BIGINT", "auditLogLastChangedBy INTEGER",
            "auditLogActorPersonUid BIGINT", "auditLogTableUid INTEGER",
            "auditLogEntityUid BIGINT", "auditLogDate BIGINT", "notes TEXT", "auditLogLct BIGINT"
        ),
        Table.tracker("AuditLog_trk"),
        Table(
            "CustomField",
            "customFieldUid BIGINT", "customFieldName TEXT", "customFieldNameAlt TEXT",
            "customFieldLabelMessageID INTEGER", "customFieldIcon TEXT",
            "customFieldIconId INTEGER", "actionOnClick TEXT", "customFieldType INTEGER",
            "customFieldEntityType INTEGER", "customFieldActive BOOL",
            "customFieldDefaultValue TEXT", "customFieldMCSN BIGINT", "customFieldLCSN BIGINT",
            "customFieldLCB INTEGER", "customFieldLct BIGINT", "customFieldInputType INTEGER"
        ),
        Table.tracker("CustomField_trk"),
        Table(
            "CustomFieldValue",
            "customFieldValueUid BIGINT", "customFieldLct BIGINT",
            "customFieldValueCustomFieldValueOptionUid BIGINT", "customFieldValueEntityUid BIGINT",
            "customFieldValueFieldUid BIGINT", "customFieldValueLCB INTEGER",
            "customFieldValueLCSN BIGINT", "customFieldValueMCSN BIGINT",
            "customFieldValueValue TEXT"
        ),
        Table.tracker("CustomFieldValue_trk"),
        Table(
            "CustomFieldValueOption",
            "customFieldValueOptionUid BIGINT", "customFieldValueOptionActive BOOL",
            "customFieldValueOptionFieldUid BIGINT", "customFieldValueOptionIcon TEXT",
            "customFieldValueOptionLCB INTEGER", "customFieldValueOptionLCSN BIGINT",
            "customFieldValueOptionMCSN BIGINT", "customFieldValueOptionMessageId INTEGER",
            "customFieldValueOptionName TEXT"
        ),
        Table.tracker("CustomFieldValueOption_trk"),
        Table(
            "Person",
            "personUid BIGINT", "username TEXT", "firstNames TEXT", "lastName TEXT",
            "emailAddr TEXT", "phoneNum TEXT", "gender INTEGER", "active BOOL", "admin BOOL",
            "personNotes TEXT", "fatherName TEXT", "fatherNumber TEXT", "motherName TEXT",
            "motherNum TEXT", "dateOfBirth BIGINT", "personAddress TEXT", "personOrgId TEXT",
            "personGroupUid BIGINT", "personMasterChangeSeqNum BIGINT",
            "personLocalChangeSeqNum BIGINT", "personLastChangedBy INTEGER",
            "personGoldoziType INTEGER", "personWeGroupUid BIGINT", "personCreatedBy BIGINT",
            "personLct BIGINT", "personCountry TEXT"
        ),
        Table.tracker("Person_trk"),
        Table(
            "DownloadJob",
            "djUid INTEGER", "djDsUid INTEGER", "timeCreated BIGINT", "timeRequested BIGINT",
            "timeCompleted BIGINT", "totalBytesToDownload BIGINT", "bytesDownloadedSoFar BIGINT",
            "djStatus INTEGER", "meteredNetworkAllowed BOOL", "djRootContentEntryUid BIGINT",
            "djDestinationDir TEXT"
        ),
        Table(
            "DownloadJobItem",
            "djiUid INTEGER", "djiContentEntryUid BIGINT", "djiDjUid INTEGER", "djiStatus INTEGER",
            "timeStarted BIGINT", "downloadedSoFar BIGINT", "downloadLength BIGINT"
        ),
        Table(
            "DownloadJobItemParentChildJoin",
            "djiPcjUid INTEGER", "djiCepcjUid BIGINT", "djiChildDjiUid INTEGER",
            "djiParentDjiUid INTEGER"
        ),
        Table(
            "Clazz",
            "clazzUid BIGINT", "clazzName TEXT", "clazzDesc TEXT", "attendanceAverage FLOAT",
            "clazzHolidayUMCalendarUid BIGINT", "clazzScheuleUMCalendarUid BIGINT",
            "isClazzActive BOOL", "clazzLocationUid BIGINT", "clazzStartTime BIGINT",
            "clazzEndTime BIGINT", "clazzFeatures BIGINT", "clazzSchoolUid BIGINT",
            "clazzMasterChangeSeqNum BIGINT", "clazzLocalChangeSeqNum BIGINT",
            "clazzLastChangedBy INTEGER", "clazzTimeZone TEXT",
            "clazzStudentsPersonGroupUid BIGINT", "clazzTeachersPersonGroupUid BIGINT",
            "clazzPendingStudentsPersonGroupUid BIGINT", "clazzCode TEXT", "clazzLct BIGINT",
            "clazzParentsPersonGroupUid BIGINT"
        ),
        Table.tracker("Clazz_trk"),
        Table(
            "ClazzMember",
            "clazzMemberUid BIGINT", "clazzMemberActive BOOL",
            "clazzMemberAttendancePercentage FLOAT", "clazzMemberClazzUid BIGINT",
            "clazzMemberDateJoined BIGINT", "clazzMemberDateLeft BIGINT",
            "clazzMemberLastChangedBy INTEGER", "clazzMemberLocalChangeSeqNum BIGINT",
            "clazzMemberMasterChangeSeqNum BIGINT", "clazzMemberPersonUid BIGINT",
            "clazzMemberRole INTEGER"
        ),
        Table.tracker("ClazzMember_trk"),
        Table(
            "PersonCustomFieldValue",
            "personCustomFieldValueUid BIGINT", "fieldValue TEXT",
            "personCustomFieldValueLastChangedBy INTEGER",
            "personCustomFieldValuePersonUid BIGINT", "personCustomFieldValuePersonCustomFieldUid BIGINT",
            "personCustomFieldValueMasterChangeSeqNum BIGINT", "personCustomFieldValueLocalChangeSeqNum BIGINT"
        ),
        Table.tracker("PersonCustomFieldValue_trk"),
        Table(
            "ContentEntry",
            "contentEntryUid BIGINT", "author TEXT", "ceInactive BOOL",
            "completionCriteria INTEGER", "contentEntryLastChangedBy INTEGER",
            "contentEntryLct BIGINT", "contentEntryLocalChangeSeqNum BIGINT",
            "contentEntryMasterChangeSeqNum BIGINT", "contentFlags INTEGER", "contentOwner BIGINT",
            "contentTypeFlag INTEGER", "description TEXT", "entryId TEXT",
            "languageVariantUid BIGINT", "lastModified BIGINT", "leaf BOOL", "licenseName TEXT",
            "licenseType INTEGER", "licenseUrl TEXT", "minScore INTEGER",
            "primaryLanguageUid BIGINT", "publik BOOL", "publisher TEXT", "sourceUrl TEXT",
            "thumbnailUrl TEXT", "title TEXT"
        ),
        Table.tracker("ContentEntry_trk"),
        Table(
            "ContentEntryContentCategoryJoin",
            "ceccjUid BIGINT", "ceccjContentCategoryUid BIGINT", "ceccjContentEntryUid BIGINT",
            "ceccjLastChangedBy INTEGER", "ceccjLocalChangeSeqNum BIGINT",
            "ceccjMasterChangeSeqNum BIGINT"
        ),
        Table.tracker("ContentEntryContentCategoryJoin_trk"),
        Table(
            "ContentEntryParentChildJoin",
            "cepcjUid BIGINT", "cepcjLocalChangeSeqNum BIGINT", "cepcjMasterChangeSeqNum BIGINT",
            "cepcjLastChangedBy INTEGER", "cepcjParentContentEntryUid BIGINT",
            "cepcjChildContentEntryUid BIGINT", "childIndex INTEGER", "cepcjLct BIGINT"
        ),
        Table.tracker("ContentEntryParentChildJoin_trk"),
        Table(
            "ContentEntryRelatedEntryJoin",
            "cerejUid BIGINT", "cerejContentEntryUid BIGINT", "cerejLastChangedBy INTEGER",
            "cerejLocalChangeSeqNum BIGINT", "cerejMasterChangeSeqNum BIGINT",
            "cerejRelLanguageUid BIGINT", "cerejRelatedEntryUid BIGINT", "comment TEXT",
            "relType INTEGER"
        ),
        Table.tracker("ContentEntryRelatedEntryJoin_trk"),
        Table(
            "ContentCategorySchema",
            "contentCategorySchemaUid BIGINT", "contentCategorySchemaLastChangedBy INTEGER",
            "contentCategorySchemaLct BIGINT", "contentCategorySchemaLocalChangeSeqNum BIGINT",
            "contentCategorySchemaMasterChangeSeqNum BIGINT", "schemaName TEXT", "schemaUrl TEXT"
        ),
        Table.tracker("ContentCategorySchema_trk"),
        Table(
            "ContentCategory",
            "contentCategoryUid BIGINT", "contentCategoryLastChangedBy INTEGER",
            "contentCategoryLct BIGINT", "contentCategoryLocalChangeSeqNum BIGINT",
            "contentCategoryMasterChangeSeqNum BIGINT", "ctnCatContentCategorySchemaUid BIGINT",
            "name TEXT"
        ),
        Table.tracker("ContentCategory_trk"),
        Table(
            "Language",
            "langUid BIGINT", "name TEXT", "iso_639_1_standard TEXT", "iso_639_2_standard TEXT",
            "iso_639_3_standard TEXT", "Language_Type TEXT", "langLocalChangeSeqNum BIGINT",
            "langMasterChangeSeqNum BIGINT", "langLastChangedBy INTEGER", "languageActive BOOL",
            "langLct BIGINT"
        ),
        Table.tracker("Language_trk"),
        Table(
            "LanguageVariant",
            "langVariantUid BIGINT", "langUid BIGINT", "countryCode TEXT", "name TEXT",
            "langVariantLocalChangeSeqNum BIGINT", "langVariantMasterChangeSeqNum BIGINT",
            "langVariantLastChangedBy INTEGER"
        ),
        Table.tracker("LanguageVariant_trk"),
        Table(
            "AccessToken",
            "token TEXT", "accessTokenPersonUid BIGINT", "expires BIGINT",
            autoIncrement = false
        ),
        Table("PersonAuth", "personAuthUid BIGINT", "passwordHash TEXT", "personAuthStatus INTEGER"),
        Table(
            "Role",
            "roleUid BIGINT", "roleActive BOOL", "roleLastChangedBy INTEGER", "roleLct BIGINT",
            "roleLocalCsn BIGINT", "roleMasterCsn BIGINT", "roleName TEXT",
            "rolePermissions BIGINT"
        ),
        Table.tracker("Role_trk"),
        Table(
            "EntityRole",
            "erUid BIGINT", "erMasterCsn BIGINT", "erLocalCsn BIGINT", "erLastChangedBy INTEGER",
            "erTableId INTEGER", "erEntityUid BIGINT", "erGroupUid BIGINT", "erRoleUid BIGINT",
            "erActive BOOL"
        ),
        Table.tracker("EntityRole_trk"),
        Table(
            "PersonGroup",
            "groupUid BIGINT", "groupMasterCsn BIGINT", "groupLocalCsn BIGINT",
            "groupLastChangedBy INTEGER", "groupName TEXT", "groupActive BOOL",
            "personGroupFlag INTEGER", "groupLct BIGINT"
        ),
        Table.tracker("PersonGroup_trk"),
        Table(
            "PersonGroupMember",
            "groupMemberUid BIGINT", "groupMemberActive BOOL", "groupMemberPersonUid BIGINT",
            "groupMemberGroupUid BIGINT", "groupMemberMasterCsn BIGINT",
            "groupMemberLocalCsn BIGINT", "groupMemberLastChangedBy INTEGER",
            "groupMemberLct BIGINT"
        ),
        Table.tracker("PersonGroupMember_trk"),
        Table(
            "PersonPicture",
            "personPictureUid BIGINT", "fileSize INTEGER", "mimeType TEXT",
            "personPictureActive BOOL", "personPictureLastChangedBy INTEGER",
            "personPictureLct BIGINT", "personPictureLocalCsn BIGINT",
            "personPictureMasterCsn BIGINT", "personPictureMd5 TEXT",
            "personPicturePersonUid BIGINT", "personPictureUri TEXT", "picTimestamp BIGINT"
        ),
        Table.tracker("PersonPicture_trk"),
        Table(
            "ScrapeQueueItem",
            "sqiUid INTEGER", "contentType TEXT", "destDir TEXT", "errorCode INTEGER",
            "itemType INTEGER", "overrideEntry BOOL", "priority INTEGER", "runId INTEGER",
            "scrapeUrl TEXT", "sqiContentEntryParentUid BIGINT", "sqiContentEntryUid BIGINT",
            "status INTEGER", "timeAdded BIGINT", "timeFinished BIGINT", "timeStarted BIGINT"
        ),
        Table(
            "ScrapeRun",
            "scrapeRunUid INTEGER", "conversionParams TEXT", "scrapeRunStatus INTEGER",
            "scrapeType TEXT"
        ),
        Table(
            "ContentEntryStatus",
            "cesUid BIGINT", "totalSize BIGINT", "bytesDownloadSoFar BIGINT",
            "downloadStatus INTEGER", "locallyAvailable BOOL", "downloadSpeed INTEGER",
            "invalidated BOOL", "cesLeaf BOOL"
        ),
        Table(
            "ConnectivityStatus",
            "csUid INTEGER", "connectedOrConnecting BOOL", "connectivityState INTEGER",
            "wifiSsid TEXT"
        ),
        Table(
            "Container",
            "containerUid BIGINT", "cntLocalCsn BIGINT", "cntMasterCsn BIGINT",
            "cntLastModBy INTEGER", "cntLct BIGINT", "fileSize BIGINT",
            "containerContentEntryUid BIGINT", "cntLastModified BIGINT", "mimeType TEXT",
            "remarks TEXT", "mobileOptimized BOOL", "cntNumEntries INTEGER"
        ),
        Table.tracker("Container_trk"),
        Table("ContainerEntry", "ceUid BIGINT", "ceCefUid BIGINT", "ceContainerUid BIGINT", "cePath TEXT"),
        Table(
            "ContainerEntryFile",
            "cefUid BIGINT", "cefMd5 TEXT", "cefPath TEXT", "ceTotalSize BIGINT",
            "ceCompressedSize BIGINT", "compression INTEGER", "lastModified BIGINT"
        ),
        Table(
            "VerbEntity",
            "verbUid BIGINT", "urlId TEXT", "verbMasterChangeSeqNum BIGINT",
            "verbLocalChangeSeqNum BIGINT", "verbLastChangedBy INTEGER", "verbInActive BOOL",
            "verbLct BIGINT"
        ),
        Table.tracker("VerbEntity_trk"),
        Table(
            "XObjectEntity",
            "xObjectUid BIGINT", "objectType TEXT", "objectId TEXT", "definitionType TEXT",
            "interactionType TEXT", "correctResponsePattern TEXT", "objectContentEntryUid BIGINT",
            "xObjectMasterChangeSeqNum BIGINT", "xObjectocalChangeSeqNum BIGINT",
            "xObjectLastChangedBy INTEGER", "xObjectLct BIGINT"
        ),
        Table.tracker("XObjectEntity_trk"),
        Table(
            "StatementEntity",
            "statementUid BIGINT", "agentUid BIGINT", "authorityUid BIGINT",
            "contentEntryRoot BOOL", "contextPlatform TEXT", "contextRegistration TEXT",
            "contextStatementId TEXT", "extensionProgress INTEGER", "fullStatement TEXT",
            "instructorUid BIGINT", "resultCompletion BOOL", "resultDuration BIGINT",
            "resultResponse TEXT", "resultScoreMax BIGINT", "resultScoreMin BIGINT",
            "resultScoreRaw BIGINT", "resultScoreScaled FLOAT", "resultSuccess SMALLINT",
            "statementClazzUid BIGINT", "statementContentEntryUid BIGINT", "statementId TEXT",
            "statementLastChangedBy INTEGER", "statementLct BIGINT",
            "statementLearnerGroupUid BIGINT", "statementLocalChangeSeqNum BIGINT",
            "statementMasterChangeSeqNum BIGINT", "statementPersonUid BIGINT",
            "statementVerbUid BIGINT", "stored BIGINT", "subStatementActorUid BIGINT",
            "subStatementObjectUid BIGINT", "substatementVerbUid BIGINT", "teamUid BIGINT",
            "timestamp BIGINT", "xObjectUid BIGINT"
        ),
        Table.tracker("StatementEntity_trk"),
        Table(
            "ContextXObjectStatementJoin",
            "contextXObjectStatementJoinUid BIGINT", "contextActivityFlag INTEGER",
            "contextStatementUid BIGINT", "contextXObjectUid BIGINT", "verbLastChangedBy INTEGER",
            "verbLocalChangeSeqNum BIGINT", "verbMasterChangeSeqNum BIGINT"
        ),
        Table.tracker("ContextXObjectStatementJoin_trk"),
        Table(
            "AgentEntity",
            "agentUid BIGINT", "agentAccountName TEXT", "agentHomePage TEXT", "agentMbox TEXT",
            "agentMbox_sha1sum TEXT", "agentOpenid TEXT", "agentPersonUid BIGINT",
            "statementLastChangedBy INTEGER", "statementLocalChangeSeqNum BIGINT",
            "statementMasterChangeSeqNum BIGINT"
        ),
        Table.tracker("AgentEntity_trk"),
        Table(
            "StateEntity",
            "stateUid BIGINT", "activityId TEXT", "agentUid BIGINT", "registration TEXT",
            "stateId TEXT", "stateLastChangedBy INTEGER", "stateLocalChangeSeqNum BIGINT",
            "stateMasterChangeSeqNum BIGINT", "timestamp BIGINT", "isIsactive BOOL"
        ),
        Table.tracker("StateEntity_trk"),
        Table(
            "StateContentEntity",
            "stateContentUid BIGINT", "stateContentStateUid BIGINT", "stateContentKey TEXT",
            "stateContentValue TEXT", "isIsactive BOOL", "stateContentMasterChangeSeqNum BIGINT",
            "stateContentLocalChangeSeqNum BIGINT", "stateContentLastChangedBy INTEGER",
            "stateContentLct BIGINT"
        ),
        Table.tracker("StateContentEntity_trk"),
        Table(
            "XLangMapEntry",
            "statementLangMapUid BIGINT", "verbLangMapUid BIGINT", "languageLangMapUid BIGINT",
            "languageVariantLangMapUid BIGINT", "objectLangMapUid BIGINT",
            "statementLangMapLcb INTEGER", "statementLangMapLct BIGINT",
            "statementLangMapLocalCsn INTEGER", "statementLangMapMasterCsn INTEGER",
            "valueLangMap TEXT"
        ),
        Table.tracker("XLangMapEntry_trk"),
        Table("SyncNode", "nodeClientId INTEGER", "master BOOL", autoIncrement = false),
        Table("LocallyAvailableContainer", "laContainerUid BIGINT", autoIncrement = false),
        Table("ContainerETag", "ceContainerUid BIGINT", "cetag TEXT", autoIncrement = false),
        Table(
            "SyncResult",
            "srUid INTEGER", "tableId INTEGER", "status INTEGER", "localCsn INTEGER",
            "remoteCsn INTEGER", "syncType INTEGER", "timestamp BIGINT", "sent INTEGER",
            "received INTEGER"
        ),
        Table(
            "School",
            "schoolUid BIGINT", "schoolName TEXT", "schoolDesc TEXT", "schoolAddress TEXT",
            "schoolActive BOOL", "schoolPhoneNumber TEXT", "schoolGender INTEGER",
            "schoolHolidayCalendarUid BIGINT", "schoolFeatures BIGINT",
            "schoolLocationLong DOUBLE PRECISION", "schoolLocationLatt DOUBLE PRECISION",
            "schoolEmailAddress TEXT", "schoolTeachersPersonGroupUid BIGINT",
            "schoolStudentsPersonGroupUid BIGINT", "schoolPendingStudentsPersonGroupUid BIGINT",
            "schoolCode TEXT", "schoolMasterChangeSeqNum BIGINT", "schoolLocalChangeSeqNum BIGINT",
            "schoolLastChangedBy INTEGER", "schoolTimeZone TEXT", "schoolLct BIGINT"
        ),
        Table.tracker("School_trk"),
        Table(
            "SchoolMember",
            "schoolMemberUid BIGINT", "schoolMemberPersonUid BIGINT",
            "schoolMemberSchoolUid BIGINT", "schoolMemberJoinDate BIGINT",
            "schoolMemberLeftDate BIGINT", "schoolMemberRole INTEGER", "schoolMemberActive BOOL",
            "schoolMemberLocalChangeSeqNum BIGINT", "schoolMemberMasterChangeSeqNum BIGINT",
            "schoolMemberLastChangedBy INTEGER", "schoolMemberLct BIGINT"
        ),
        Table.tracker("SchoolMember_trk"),
        Table(
            "ClazzWork",
            "clazzWorkUid BIGINT", "clazzWorkCreatorPersonUid BIGINT", "clazzWorkClazzUid BIGINT",
            "clazzWorkTitle TEXT", "clazzWorkCreatedDate BIGINT", "clazzWorkStartDateTime BIGINT",
            "clazzWorkStartTime BIGINT", "clazzWorkDueTime BIGINT", "clazzWorkDueDateTime BIGINT",
            "clazzWorkSubmissionType INTEGER", "clazzWorkCommentsEnabled BOOL",
            "clazzWorkMaximumScore INTEGER", "clazzWorkInstructions TEXT", "clazzWorkActive BOOL",
            "clazzWorkLocalChangeSeqNum BIGINT", "clazzWorkMasterChangeSeqNum BIGINT",
            "clazzWorkLastChangedBy INTEGER"
        ),
        Table.tracker("ClazzWork_trk"),
        Table(
            "ClazzWorkContentJoin",
            "clazzWorkContentJoinUid BIGINT", "clazzWorkContentJoinClazzWorkUid BIGINT",
            "clazzWorkContentJoinContentUid BIGINT", "clazzWorkContentJoinDateAdded BIGINT",
            "clazzWorkContentJoinInactive BOOL", "clazzWorkContentJoinLCB INTEGER",
            "clazzWorkContentJoinLCSN BIGINT", "clazzWorkContentJoinLct BIGINT",
            "clazzWorkContentJoinMCSN BIGINT"
        ),
        Table.tracker("ClazzWorkContentJoin_trk"),
        Table(
            "Comments",
            "commentsUid BIGINT", "commentsDateTimeAdded BIGINT", "commentsDateTimeUpdated BIGINT",
            "commentsEntityType INTEGER", "commentsEntityUid BIGINT", "commentsFlagged BOOL",
            "commentsInActive BOOL", "commentsLCB INTEGER", "commentsLCSN BIGINT",
            "commentsLct BIGINT", "commentsMCSN BIGINT", "commentsPersonUid BIGINT",
            "commentsPublic BOOL", "commentsStatus INTEGER", "commentsText TEXT",
            "commentsToPersonUid BIGINT"
        ),
        Table.tracker("Comments_trk"),
        Table(
            "ClazzWorkQuestion",
            "clazzWorkQuestionUid BIGINT", "clazzWorkQuestionClazzWorkUid BIGINT",
            "clazzWorkQuestionIndex INTEGER", "clazzWorkQuestionText TEXT",
            "clazzWorkQuestionMCSN BIGINT", "clazzWorkQuestionLCSN BIGINT",
            "clazzWorkQuestionLCB INTEGER", "clazzWorkQuestionType INTEGER",
            "clazzWorkQuestionHint TEXT", "clazzWorkQuestionRequired BOOL?",
            "clazzWorkQuestionActive BOOL"
        ),
        Table.tracker("ClazzWorkQuestion_trk"),
        Table(
            "ClazzWorkQuestionOption",
            "clazzWorkQuestionOptionUid BIGINT", "clazzWorkQuestionOptionText TEXT",
            "clazzWorkQuestionOptionQuestionUid BIGINT",
            "clazzWorkQuestionOptionMasterChangeSeqNum BIGINT",
            "clazzWorkQuestionOptionLocalChangeSeqNum BIGINT",
            "clazzWorkQuestionOptionLastChangedBy INTEGER", "clazzWorkQuestionOptionActive BOOL"
        ),
        Table.tracker("ClazzWorkQuestionOption_trk"),
        Table(
            "ClazzWorkSubmission",
            "clazzWorkSubmissionUid BIGINT", "clazzWorkSubmissionClazzMemberUid BIGINT",
            "clazzWorkSubmissionClazzWorkUid BIGINT", "clazzWorkSubmissionDateTimeFinished BIGINT",
            "clazzWorkSubmissionDateTimeMarked BIGINT",
            "clazzWorkSubmissionDateTimeStarted BIGINT",
            "clazzWorkSubmissionDateTimeUpdated BIGINT", "clazzWorkSubmissionInactive BOOL",
            "clazzWorkSubmissionLCB INTEGER", "clazzWorkSubmissionLCSN BIGINT",
            "clazzWorkSubmissionMCSN BIGINT", "clazzWorkSubmissionMarkerClazzMemberUid BIGINT",
            "clazzWorkSubmissionMarkerPersonUid BIGINT", "clazzWorkSubmissionPersonUid BIGINT",
            "clazzWorkSubmissionScore INTEGER", "clazzWorkSubmissionText TEXT"
        ),
        Table.tracker("ClazzWorkSubmission_trk"),
        Table(
            "ClazzWorkQuestionResponse",
            "clazzWorkQuestionResponseUid BIGINT",
            "clazzWorkQuestionResponseClazzMemberUid BIGINT",
            "clazzWorkQuestionResponseClazzWorkUid BIGINT",
            "clazzWorkQuestionResponseDateResponded BIGINT",
            "clazzWorkQuestionResponseInactive BOOL", "clazzWorkQuestionResponseLCB INTEGER",
            "clazzWorkQuestionResponseLCSN BIGINT", "clazzWorkQuestionResponseLct BIGINT",
            "clazzWorkQuestionResponseMCSN BIGINT",
            "clazzWorkQuestionResponseOptionSelected BIGINT",
            "clazzWorkQuestionResponsePersonUid BIGINT",
            "clazzWorkQuestionResponseQuestionUid BIGINT", "clazzWorkQuestionResponseText TEXT"
        ),
        Table.tracker("ClazzWorkQuestionResponse_trk"),
        Table(
            "ContentEntryProgress",
            "contentEntryProgressUid BIGINT", "contentEntryProgressActive BOOL",
            "contentEntryProgressContentEntryUid BIGINT",
            "contentEntryProgressLastChangedBy INTEGER", "contentEntryProgressLct BIGINT",
            "contentEntryProgressLocalChangeSeqNum BIGINT",
            "contentEntryProgressMasterChangeSeqNum BIGINT",
            "contentEntryProgressPersonUid BIGINT", "contentEntryProgressProgress INTEGER",
            "contentEntryProgressStatusFlag INTEGER"
        ),
        Table.tracker("ContentEntryProgress_trk"),
        Table(
            "Report",
            "reportUid BIGINT", "chartType INTEGER", "fromDate BIGINT", "fromRelOffSet INTEGER",
            "fromRelTo INTEGER", "fromRelUnit INTEGER", "isTemplate BOOL", "priority INTEGER",
            "reportDateRangeSelection INTEGER", "reportDescId INTEGER", "reportDescription TEXT",
            "reportInactive BOOL", "reportLastChangedBy INTEGER", "reportLct BIGINT",
            "reportLocalChangeSeqNum BIGINT", "reportMasterChangeSeqNum BIGINT",
            "reportOwnerUid BIGINT", "reportSeries TEXT", "reportTitle TEXT",
            "reportTitleId INTEGER", "subGroup INTEGER", "toDate BIGINT", "toRelOffSet INTEGER",
            "toRelTo INTEGER", "toRelUnit INTEGER", "xAxis INTEGER", "yAxis INTEGER"
        ),
        Table.tracker("Report_trk"),
        Table(
            "ReportFilter",
            "reportFilterUid BIGINT", "entityType INTEGER", "entityUid BIGINT",
            "filterInactive BOOL", "reportFilterLastChangedBy INTEGER",
            "reportFilterLocalChangeSeqNum BIGINT", "reportFilterMasterChangeSeqNum BIGINT",
            "reportFilterReportUid BIGINT"
        ),
        Table.tracker("ReportFilter_trk"),
        Table(
            "DeviceSession",
            "deviceSessionUid BIGINT", "dsDeviceId INTEGER", "dsPersonUid BIGINT",
            "expires BIGINT"
        ),
        Table(
            "Site",
            "siteUid BIGINT", "guestLogin BOOL", "registrationAllowed BOOL", "siteLcb INTEGER",
            "siteLcsn BIGINT", "siteName TEXT", "sitePcsn BIGINT"
        ),
        Table.tracker("Site_trk"),
        Table(
            "ContainerImportJob",
            "cijUid BIGINT", "cijBytesSoFar BIGINT", "cijContainerBaseDir TEXT",
            "cijContainerEntryFileUids TEXT", "cijContainerUid BIGINT",
            "cijContentEntryUid BIGINT", "cijContentLength BIGINT", "cijConversionParams TEXT",
            "cijFilePath TEXT", "cijImportCompleted BOOL", "cijJobStatus INTEGER",
            "cijMimeType TEXT", "cijSessionId TEXT"
        ),
        Table(
            "LearnerGroup",
            "learnerGroupUid BIGINT", "learnerGroupName TEXT", "learnerGroupDescription TEXT",
            "learnerGroupActive BOOL", "learnerGroupMCSN BIGINT", "learnerGroupCSN BIGINT",
            "learnerGroupLCB INTEGER", "learnerGroupLct BIGINT"
        ),
        Table.tracker("LearnerGroup_trk"),
        Table(
            "LearnerGroupMember",
            "learnerGroupMemberUid BIGINT", "learnerGroupMemberActive BOOL",
            "learnerGroupMemberCSN BIGINT", "learnerGroupMemberLCB INTEGER",
            "learnerGroupMemberLct BIGINT", "learnerGroupMemberLgUid BIGINT",
            "learnerGroupMemberMCSN BIGINT", "learnerGroupMemberPersonUid BIGINT",
            "learnerGroupMemberRole INTEGER"
        ),
        Table.tracker("LearnerGroupMember_trk"),
        Table(
            "GroupLearningSession",
            "groupLearningSessionUid BIGINT", "groupLearningSessionCSN BIGINT",
            "groupLearningSessionContentUid BIGINT", "groupLearningSessionInactive BOOL",
            "groupLearningSessionLCB INTEGER", "groupLearningSessionLct BIGINT",
            "groupLearningSessionLearnerGroupUid BIGINT", "groupLearningSessionMCSN BIGINT"
        ),
        Table.tracker("GroupLearningSession_trk"),
        Table(
            "SiteTerms",
            "sTermsUid BIGINT", "termsHtml TEXT", "sTermsLang TEXT", "sTermsLangUid BIGINT",
            "sTermsActive BOOL", "sTermsLastChangedBy INTEGER", "sTermsPrimaryCsn BIGINT",
            "sTermsLocalCsn BIGINT"
        ),
        Table.tracker("SiteTerms_trk"),
        Table(
            "Sale",
            "saleUid BIGINT", "saleTitle TEXT", "saleActive BOOL", "saleLocationUid BIGINT",
            "saleCreationDate BIGINT", "saleDueDate BIGINT", "saleLastUpdateDate BIGINT",
            "salePersonUid BIGINT", "saleNotes TEXT", "saleDone BOOL", "saleCancelled BOOL",
            "salePreOrder BOOL", "salePaymentDone BOOL", "saleDiscount BIGINT", "saleSignature TEXT",
            "saleCustomerUid BIGINT", "saleMCSN BIGINT", "saleLCSN BIGINT", "saleLCB INTEGER"
        ),
        Table.tracker("Sale_trk"),
        Table(
            "SaleItem",
            "saleItemUid BIGINT", "saleItemSaleUid BIGINT", "saleItemProducerUid BIGINT",
            "saleItemProductUid BIGINT", "saleItemQuantity INTEGER", "saleItemPricePerPiece FLOAT",
            "saleItemCurrency TEXT", "saleItemSold BOOL", "saleItemPreorder BOOL",
            "saleItemDiscount FLOAT", "saleItemActive BOOL", "saleItemCreationDate BIGINT",
            "saleItemDueDate BIGINT", "saleItemSignature TEXT", "saleItemMCSN BIGINT",
            "saleItemLCSN BIGINT", "saleItemLCB INTEGER"
        ),
        Table.tracker("SaleItem_trk"),
        Table(
            "SaleDelivery",
            "saleDeliveryUid BIGINT", "saleDeliverySaleUid BIGINT", "saleDeliverySignature TEXT",
            "saleDeliveryPersonUid BIGINT", "saleDeliveryDate BIGINT", "saleDeliveryActive BOOL",
            "saleDeliveryMCSN BIGINT", "saleDeliveryLCSN BIGINT", "saleDeliveryLCB INTEGER"
        ),
        Table.tracker("SaleDelivery_trk"),
        Table(
            "Product",
            "productUid BIGINT", "productName TEXT", "productNameDari TEXT", "productDescDari TEXT",
            "productNamePashto TEXT", "productDescPashto TEXT", "productDesc TEXT",
            "productDateAdded BIGINT", "productPersonAdded BIGINT", "productPictureUid BIGINT",
            "productActive BOOL", "productBasePrice FLOAT", "productMCSN BIGINT",
            "productLCSN BIGINT", "productLCB INTEGER"
        ),
        Table.tracker("Product_trk"),
        Table(
            "InventoryItem",
            "inventoryItemUid BIGINT", "inventoryItemProductUid BIGINT", "inventoryItemLeUid BIGINT",
            "inventoryItemWeUid BIGINT", "inventoryItemDateAdded BIGINT", "inventoryItemActive BOOL",
            "inventoryItemSaleUid BIGINT", "inventoryItemSaleDeliveryUid BIGINT",
            "inventoryItemSaleItemUid BIGINT", "inventoryItemQuantity BIGINT",
            "inventoryItemMCSN BIGINT", "inventoryItemLCSN BIGINT", "inventoryItemLCB INTEGER"
        ),
        Table.tracker("InventoryItem_trk"),
        Table(
            "InventoryTransaction",
            "inventoryTransactionUid BIGINT", "inventoryTransactionSaleItemUid BIGINT",
            "inventoryTransactionSaleDeliveryUid BIGINT", "inventoryTransactionActive BOOL",
            "inventoryTransactionMCSN BIGINT", "inventoryTransactionLCSN BIGINT",
            "inventoryTransactionLCB INTEGER"
        ),
        Table.tracker("InventoryTransaction_trk"),
        Table(
            "SaleItemReminder",
            "saleItemReminderUid BIGINT", "saleItemReminderMCSN BIGINT", "saleItemReminderLCSN BIGINT",
            "saleItemReminderLCB INTEGER"
        ),
        Table.tracker("SaleItemReminder_trk"),
        Table(
            "Location",
            "locationUid BIGINT", "locationTitle TEXT", "locationDescription TEXT", "lng TEXT",
            "lat TEXT", "parentLocationUid BIGINT", "locationLocalChangeSeqNum BIGINT",
            "locationMasterChangeSeqNum BIGINT", "locationLastChangedBy INTEGER", "timeZone TEXT",
            "locationActive BOOL"
        ),
        Table.tracker("Location_trk"),
        Table(
            "Category",
            "categoryUid BIGINT", "categoryName TEXT", "categoryNameDari TEXT",
            "categoryDescDari TEXT", "categoryNamePashto TEXT", "categoryDescPashto TEXT",
            "categoryDesc TEXT", "categoryDateAdded BIGINT", "categoryPersonAdded BIGINT",
            "categoryPictureUid BIGINT", "categoryActive BOOL", "categoryMCSN BIGINT",
            "categoryLCSN BIGINT", "categoryLCB INTEGER"
        ),
        Table.tracker("Category_trk"),
        Table(
            "ProductCategoryJoin",
            "productCategoryJoinUid BIGINT", "productCategoryJoinProductUid BIGINT",
            "productCategoryJoinCategoryUid BIGINT", "productCategoryJoinActive BOOL",
            "productCategoryJoinMCSN BIGINT", "productCategoryJoinLCSN BIGINT"
        ),
        Table.tracker("ProductCategoryJoin_trk"),
        Table(
            "ProductPicture",
            "productPictureUid BIGINT", "productPictureProductUid BIGINT",
            "productPictureTimestamp BIGINT", "productPictureActive BOOL",
            "productPictureMasterCsn BIGINT", "productPictureLocalCsn BIGINT",
            "productPictureLastChangedBy INTEGER"
        ),
        Table.tracker("ProductPicture_trk"),
        Table(
            "SalePayment",
            "salePaymentUid BIGINT", "salePaymentPaidDate BIGINT", "salePaymentPaidAmount BIGINT",
            "salePaymentCurrency TEXT", "salePaymentSaleUid BIGINT", "salePaymentDone BOOL",
            "salePaymentActive BOOL", "salePaymentMCSN BIGINT", "salePaymentLCSN BIGINT",
            "salePaymentLCB INTEGER"
        ),
        Table.tracker("SalePayment_trk"),
        Table(
            "LeavingReason",
            "leavingReasonUid BIGINT", "leavingReasonTitle TEXT", "leavingReasonMCSN BIGINT",
            "leavingReasonCSN BIGINT", "leavingReasonLCB INTEGER", "leavingReasonLct BIGINT"
        ),
        Table.tracker("LeavingReason_trk"),
        Table(
            "ClazzEnrolment",
            "clazzEnrolmentUid BIGINT", "clazzEnrolmentPersonUid BIGINT",
            "clazzEnrolmentClazzUid BIGINT", "clazzEnrolmentDateJoined BIGINT",
            "clazzEnrolmentDateLeft BIGINT", "clazzEnrolmentRole INTEGER",
            "clazzEnrolmentAttendancePercentage FLOAT", "clazzEnrolmentActive BOOL",
            "clazzEnrolmentLeavingReasonUid BIGINT", "clazzEnrolmentOutcome INTEGER",
            "clazzEnrolmentLocalChangeSeqNum BIGINT", "clazzEnrolmentMasterChangeSeqNum BIGINT",
            "clazzEnrolmentLastChangedBy INTEGER", "clazzEnrolmentLct BIGINT"
        ),
        Table.tracker("ClazzEnrolment_trk"),
        Table(
            "ClazzContentJoin",
            "ccjUid BIGINT", "ccjContentEntryUid BIGINT", "ccjClazzUid BIGINT", "ccjActive BOOL",
            "ccjLocalChangeSeqNum BIGINT", "ccjMasterChangeSeqNum BIGINT", "ccjLastChangedBy INTEGER",
            "ccjLct BIGINT"
        ),
        Table.tracker("ClazzContentJoin_trk"),
        Table(
            "ClazzAssignmentContentJoin",
            "cacjUid BIGINT", "cacjContentUid BIGINT", "cacjAssignmentUid BIGINT", "cacjActive BOOL",
            "cacjMCSN BIGINT", "cacjLCSN BIGINT", "cacjLCB INTEGER", "cacjLct BIGINT"
        ),
        Table.tracker("ClazzAssignmentContentJoin_trk"),
        Table(
            "ClazzAssignmentRollUp",
            "cacheUid BIGINT", "cacheContentEntryUid BIGINT", "cacheClazzAssignmentUid BIGINT",
            "cachePersonUid BIGINT", "cacheStudentScore INTEGER", "cacheMaxScore INTEGER",
            "cacheWeight INTEGER", "cacheProgress INTEGER", "cacheContentComplete BOOL",
            "cacheSuccess SMALLINT", "cachePenalty INTEGER", "cacheFinalWeightScoreWithPenalty FLOAT",
            "lastCsnChecked BIGINT"
        ),
        Table(
            "PersonParentJoin",
            "ppjUid BIGINT", "ppjPcsn BIGINT", "ppjLcsn BIGINT", "ppjLcb INTEGER", "ppjLct BIGINT",
            "ppjParentPersonUid BIGINT", "ppjMinorPersonUid BIGINT", "ppjRelationship INTEGER",
            "ppjEmail TEXT", "ppjPhone TEXT", "ppjInactive BOOL", "ppjStatus INTEGER",
            "ppjApprovalTiemstamp BIGINT", "ppjApprovalIpAddr TEXT"
        ),
        Table.tracker("PersonParentJoin_trk"),
        Table(
            "ScopedGrant",
            "sgUid BIGINT", "sgPcsn BIGINT", "sgLcsn BIGINT", "sgLcb INTEGER", "sgLct BIGINT",
            "sgTableId INTEGER", "sgEntityUid BIGINT", "sgPermissions BIGINT", "sgGroupUid BIGINT",
            "sgIndex INTEGER", "sgFlags INTEGER"
        ),
        Table.tracker("ScopedGrant_trk"),
        Table(
            "ErrorReport",
            "errUid BIGINT", "errPcsn BIGINT", "errLcsn BIGINT", "errLcb INTEGER", "errLct BIGINT",
            "severity INTEGER", "timestamp BIGINT", "presenterUri TEXT", "appVersion TEXT",
            "versionCode INTEGER", "errorCode INTEGER", "operatingSys TEXT", "osVersion TEXT",
            "stackTrace TEXT", "message TEXT"
        ),
        Table.tracker("ErrorReport_trk"),
        Table(
            "ClazzAssignment",
            "caUid BIGINT", "caTitle TEXT", "caDescription TEXT", "caDeadlineDate BIGINT",
            "caStartDate BIGINT", "caLateSubmissionType INTEGER", "caLateSubmissionPenalty INTEGER",
            "caGracePeriodDate BIGINT", "caActive BOOL", "caClassCommentEnabled BOOL",
            "caPrivateCommentsEnabled BOOL", "caClazzUid BIGINT", "caLocalChangeSeqNum BIGINT",
            "caMasterChangeSeqNum BIGINT", "caLastChangedBy INTEGER", "caLct BIGINT"
        ),
        Table.tracker("ClazzAssignment_trk"),
        Table(
            "PersonAuth2",
            "pauthUid BIGINT", "pauthMechanism TEXT", "pauthAuth TEXT", "pauthLcsn BIGINT",
            "pauthPcsn BIGINT", "pauthLcb INTEGER", "pauthLct BIGINT",
            autoIncrement = false
        ),
        Table.tracker("PersonAuth2_trk"),
        Table(
            "UserSession",
            "usUid BIGINT", "usPcsn BIGINT", "usLcsn BIGINT", "usLcb INTEGER", "usLct BIGINT",
            "usPersonUid BIGINT", "usClientNodeId INTEGER", "usStartTime BIGINT", "usEndTime BIGINT",
            "usStatus INTEGER", "usReason INTEGER", "usAuth TEXT", "usSessionType INTEGER"
        ),
        Table.tracker("UserSession_trk"),
        Table(
            "SqliteChangeSeqNums",
            "sCsnTableId INTEGER", "sCsnNextLocal INTEGER", "sCsnNextPrimary INTEGER",
            autoIncrement = false
        ),
        Table(
            "UpdateNotification",
            "pnUid BIGINT", "pnDeviceId INTEGER", "pnTableId INTEGER", "pnTimestamp BIGINT",
            indices = listOf("UNIQUE pnDeviceId, pnTableId")
        ),
        Table(
            "TableSyncStatus",
            "tsTableId INTEGER", "tsLastChanged BIGINT", "tsLastSynced BIGINT",
            autoIncrement = false
        ),
        Table("ChangeLog", "changeLogUid BIGINT", "chTableId INTEGER", "chEntityPk BIGINT", "dispatched BOOL", "chTime BIGINT"),
        Table("DoorNode", "nodeId INTEGER", "auth TEXT"),
        Table(
            "ZombieAttachmentData",
            "zaUid BIGINT", "zaTableName TEXT", "zaPrimaryKey BIGINT", "zaUri TEXT"
        ),
    )

    /** Sequences the generated SQL on PostgreSQL takes change sequence numbers from. */
    private val POSTGRES_SEQUENCES = listOf("nodeclientmastercsn_seq", "nodeclientlocalcsn_seq", "changereceiptseq")

    /** The statements that create every table, index and sequence on a database of [dbType]. */
    fun createStatements(dbType: Int): List<String> {
        // Any dbType other than DoorDbType.POSTGRES takes the SQLite path. Every other value
        // therefore gets SQLite syntax, including INTEGER PRIMARY KEY AUTOINCREMENT keys and the
        // sqlite_sequence inserts.
        val postgres = dbType == DoorDbType.POSTGRES
        // Collects statements in run order. Each table contributes its CREATE TABLE, then its
        // indices, then on SQLite its sqlite_sequence row. After all tables come the PostgreSQL
        // sequences and finally the trigger statements. A fresh list is built on every call, so
        // the returned list shares nothing with TABLES or with earlier calls.
        val statements = mutableListOf<String>()
        // Each pass turns one Table into one CREATE TABLE, zero or more index statements and at
        // most one seed insert. Nothing carries over from one table to the next.
        TABLES.forEach { table ->
            val columns = table.columns.mapIndexed { index, column ->
                val name = column.substringBefore(' ')
                // The nullable flag looks at the whole column string, so the ? must be its last
                // character, after the type. In TABLES, "clazzWorkQuestionRequired BOOL?" carries
                // it, is read as a nullable BOOL, and so skips the NOT NULL DEFAULT form below. A
                // first column marked ? would still be made NOT NULL, because the three key
                // branches are tried first.
                val nullable = column.endsWith("?")
                // The type is everything after the first space, so a two-word type stays whole.
                // For example, "schoolLocationLong DOUBLE PRECISION" gives the name
                // schoolLocationLong and the type DOUBLE PRECISION. The ? is stripped only
                // afterwards, so BOOL? becomes BOOL. A column string with no space would give the
                // whole string as both name and type, since substringBefore and substringAfter
                // return the input when the delimiter is missing.
                val type = column.substringAfter(' ').removeSuffix("?")
                // The branches are tried in order and the first match wins. The first three settle
                // the key column, and only the other columns reach the nullable and default rules.
                // For example, ClazzLog's first column "clazzLogUid BIGINT" becomes clazzLogUid
                // BIGSERIAL PRIMARY KEY NOT NULL on PostgreSQL and clazzLogUid INTEGER PRIMARY KEY
                // AUTOINCREMENT NOT NULL on SQLite.
                when {
                    // A generated key on PostgreSQL. BIGINT becomes BIGSERIAL, and every other
                    // declared type, INTEGER included, becomes SERIAL, so DownloadJob's "djUid
                    // INTEGER" gives djUid SERIAL PRIMARY KEY NOT NULL. The serial form creates
                    // its own table_column_seq sequence and default, so no separate CREATE
                    // SEQUENCE is emitted for the key.
                    index == 0 && table.autoIncrement && postgres ->
                        "$name ${if (type == "BIGINT") "BIGSERIAL" else "SERIAL"} PRIMARY KEY NOT NULL"
                    // On SQLite a generated key is always written as INTEGER, whatever type was
                    // declared, because SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY
                    // KEY. Such a column is the rowid, which SQLite keeps as a 64-bit signed
                    // integer, so keys declared BIGINT lose no range.
                    index == 0 && table.autoIncrement -> "$name INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
                    // A key that is not generated keeps its mapped type. AccessToken's "token
                    // TEXT" becomes token TEXT PRIMARY KEY NOT NULL on both databases, and
                    // SyncNode's key becomes nodeClientId INTEGER PRIMARY KEY NOT NULL. On
                    // PostgreSQL these keys get no default, so an insert there must supply the key
                    // value itself.
                    index == 0 -> "$name ${columnType(type, postgres)} PRIMARY KEY NOT NULL"
                    // Nullable columns and every TEXT column get only a name and type, with no NOT
                    // NULL and no default, so a missing value is stored as NULL. On SQLite
                    // "clazzWorkQuestionRequired BOOL?" becomes clazzWorkQuestionRequired INTEGER;
                    // on PostgreSQL it stays BOOL. Every remaining column gets NOT NULL with a
                    // default. On PostgreSQL a BOOL default is false, because its boolean columns
                    // do not take the integer 0 as a default; every other default is 0. For
                    // example, "clazzLogDone BOOL" becomes clazzLogDone BOOL NOT NULL DEFAULT
                    // false on PostgreSQL and clazzLogDone INTEGER NOT NULL DEFAULT 0 on SQLite.
                    nullable || type == "TEXT" -> "$name ${columnType(type, postgres)}"
                    else -> "$name ${columnType(type, postgres)} NOT NULL DEFAULT ${if (postgres && type == "BOOL") "false" else "0"}"
                }
            }
            // All column definitions are joined with a comma and a space into one statement, in
            // the order TABLES lists them. IF NOT EXISTS leaves an existing table untouched, even
            // when its columns differ from TABLES. Running the list against an existing database
            // therefore neither adds nor alters columns.
            statements += "CREATE TABLE IF NOT EXISTS ${table.name} (${columns.joinToString(", ")})"
            // Indices are written right after their table, which must already exist when each
            // CREATE INDEX runs. A table that keeps the default empty list adds nothing here.
            table.indices.forEach { index ->
                val unique = index.startsWith("UNIQUE ")
                // Once the UNIQUE prefix is removed, the rest is used verbatim as the
                // parenthesised column list. The prefix is recognised only as the exact uppercase
                // word followed by one space. Any other spelling stays in the text and ends up in
                // both the index name and the column list.
                val indexColumns = index.removePrefix("UNIQUE ")
                // The index name is index_ followed by the table name and the columns joined by
                // underscores. For example, "clientId, epk, csn" on ClazzLog_trk gives
                // index_ClazzLog_trk_clientId_epk_csn. Index names must be unique across the whole
                // database on both SQLite and PostgreSQL. Including the table name keeps apart the
                // identical tracker indices of different tables, and IF NOT EXISTS then skips a
                // name that is already there.
                val indexName = "index_${table.name}_${indexColumns.replace(", ", "_")}"
                // UpdateNotification's "UNIQUE pnDeviceId, pnTableId" yields CREATE UNIQUE INDEX
                // IF NOT EXISTS index_UpdateNotification_pnDeviceId_pnTableId ON
                // UpdateNotification (pnDeviceId, pnTableId). A second row with the same device id
                // and table id pair is then refused on insert.
                statements += "CREATE ${if (unique) "UNIQUE " else ""}INDEX IF NOT EXISTS $indexName ON ${table.name} ($indexColumns)"
            }
            // Only SQLite tables with a generated key get a seed row. On PostgreSQL the serial
            // column's own sequence plays that part. Tables with autoIncrement = false have no
            // AUTOINCREMENT column and so no sqlite_sequence entry.
            if (table.autoIncrement && !postgres) {
                // SQLite creates its internal sqlite_sequence table when the first table with
                // AUTOINCREMENT is created, so this insert works only after the CREATE TABLE above
                // it. With seq at 0, SQLite gives a new row a key one more than the larger of seq
                // and the table's largest key, which is 1 on an empty table. Raising seq moves
                // where generated keys start.
                statements += "INSERT INTO sqlite_sequence (name, seq) VALUES ('${table.name}', 0)"
            }
        }
        // Only PostgreSQL gets the three shared sequences, created after every table. IF NOT
        // EXISTS keeps an existing sequence and its current value, so running the list again does
        // not reset the numbers it hands out.
        if (postgres) POSTGRES_SEQUENCES.forEach { statements += "CREATE SEQUENCE IF NOT EXISTS $it" }
        // The trigger statements for the same dbType go last, after every table, index, seed row
        // and sequence above. Anything they refer to among those objects therefore already exists
        // when they run.
        statements += UmAppDatabaseSyncTriggers.createStatements(dbType)
        // The returned list is meant to be executed in order, as built. With an empty TABLES it
        // would still hold the sequence statements on PostgreSQL and the trigger statements.
        return statements
    }

    /**
     * Maps a declared column type to the type written in the SQL. PostgreSQL takes the declared
     * type unchanged, so every declared type must be a valid PostgreSQL type. SQLite gets one of
     * three storage types. Key columns reach this mapping only when they are not generated.
     */
    private fun columnType(type: String, postgres: Boolean): String = when {
        // BIGINT, INTEGER, SMALLINT, BOOL, FLOAT, DOUBLE PRECISION and TEXT are all PostgreSQL
        // types and pass through as written. FLOAT without a precision is double precision there,
        // so "attendanceAverage FLOAT" becomes attendanceAverage FLOAT NOT NULL DEFAULT 0 and is
        // stored as an eight-byte float.
        postgres -> type
        // Both floating types become REAL on SQLite, its eight-byte floating storage class. For
        // example, "schoolLocationLong DOUBLE PRECISION" becomes schoolLocationLong REAL NOT NULL
        // DEFAULT 0.
        type == "FLOAT" || type == "DOUBLE PRECISION" -> "REAL"
        // TEXT keeps its name on SQLite. BIGINT, INTEGER, SMALLINT and BOOL all become INTEGER,
        // which SQLite stores in up to eight bytes, so BOOL values are kept as integers and BIGINT
        // values keep their full range. Any type not named here would also become INTEGER on
        // SQLite, while passing through unchanged on PostgreSQL.
        type == "TEXT" -> "TEXT"
        else -> "INTEGER"
    }
}
