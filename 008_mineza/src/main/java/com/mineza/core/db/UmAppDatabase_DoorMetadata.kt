/*
 * Describes UmAppDatabase to the DoorDatabaseMetadata base class: its class, a fixed schema
 * version number, the names of its tables, a read-only-wrapper flag, and replication settings for
 * each entity keyed by an integer id. Every value comes from literals in this class, and nothing
 * here reads or writes the database. The table list is filled when an instance is created, while
 * the replication map and the tracker objects inside it are built only on the first read of
 * replicateEntities and then reused by that instance. Callers look entries up by id or iterate
 * over them in listing order.
 */
package com.mineza.core.db

import com.mineza.door.annotation.ReplicateEntity
import com.mineza.door.ext.DoorDatabaseMetadata
import com.mineza.door.replication.ReplicateEntityMetadata
import kotlin.reflect.KClass

/**
 * Takes no constructor arguments and holds no mutable state, so separate instances carry equal
 * data; each instance still builds its own replication map and its own tracker objects on first
 * use, so reusing one instance avoids repeating that work.
 */
class UmAppDatabase_DoorMetadata: DoorDatabaseMetadata<UmAppDatabase>() {
    /**
     * Getter with no backing field: every read returns the same KClass for UmAppDatabase, matching
     * the type argument passed to DoorDatabaseMetadata, so code holding this object typed only as
     * the base class can still recover the concrete database class.
     */
    override val dbClass: KClass<UmAppDatabase>
        get() = UmAppDatabase::class
    /**
     * Getter with no backing field that returns the Int literal 153 on every read; it is not read
     * from the database or any stored setting, so it changes only when this line is edited.
     */
    override val version: Int
        get() = 153
    /**
     * Unlike the getters around it, this list is built once when the object is constructed, and
     * the same list object is returned on each read. Every name here is also the single
     * entityTables entry of one replicateEntities entry, in the same order, including
     * XLangMapEntry placed after StateContentEntity even though its entity id is 85. A table added
     * to or removed from only one of the two places leaves them out of step. The names are
     * case-sensitive strings, so their spelling must match the entityTables values exactly.
     */
    override val allTables: List<String> = listOf("NetworkNode", "ClazzLog", "ClazzLogAttendanceRecord", "Schedule", "HolidayCalendar", "Holiday", "Person", "Clazz", "ClazzEnrolment", "LeavingReason", "ContentEntry", "ContentEntryContentCategoryJoin", "ContentEntryParentChildJoin", "ContentEntryRelatedEntryJoin", "ContentCategorySchema", "ContentCategory", "Language", "LanguageVariant", "AccessToken", "PersonAuth", "Role", "PersonGroup", "PersonGroupMember", "PersonPicture", "ScrapeQueueItem", "ScrapeRun", "ConnectivityStatus", "Container", "ContainerEntry", "ContainerEntryFile", "VerbEntity", "XObjectEntity", "StatementEntity", "ContextXObjectStatementJoin", "AgentEntity", "StateEntity", "StateContentEntity", "XLangMapEntry", "SyncNode", "LocallyAvailableContainer", "ContainerETag", "School", "SchoolMember", "Comments", "Report", "Site", "ContainerImportJob", "SiteTerms", "PersonParentJoin", "ScopedGrant", "ErrorReport", "ClazzAssignment", "CourseAssignmentSubmission", "CourseAssignmentSubmissionAttachment", "CourseAssignmentMark", "PeerReviewerAllocation", "PersonAuth2", "UserSession", "ContentJob", "ContentEntryImportJob", "CourseBlock", "CourseTerminology", "CourseGroupSet", "CourseGroupMember", "Chat", "ContentEntryPicture", "DoorNode", "CoursePicture", "DiscussionPost", "ExternalAppPermission", "ChatMember", "Message", "MessageRead", "StudentResult", "ContentEntryVersion", "TransferJob", "TransferJobItem", "CacheLockJoin", "OfflineItem", "OfflineItemPendingTransferJob", "DeletedItem", "EnrolmentRequest", "OutgoingReplication", "ReplicationOperation", "PendingRepositorySession")

    /**
     * Getter with no backing field that reports true on every read; no other member of this class
     * reads it.
     */
    override val hasReadOnlyWrapper: Boolean
        get() = true

    /**
     * Built by the lazy delegate on the first read and cached for the life of this instance.
     * LazyThreadSafetyMode.NONE takes no lock, so if two threads make the first read at the same
     * time, the initializer may run more than once and the threads may receive different map and
     * tracker instances; the first read should therefore happen on one thread or be ordered before
     * other reads. Each non-null tracker is a new *_MirrorEntity created inside the initializer,
     * so the trackers belong to this instance, like the map does. Entries that have no tracker
     * pass null. In every entry, entityPkField and entityPkCol1 hold the same name.
     */
    override val replicateEntities: Map<Int, ReplicateEntityMetadata> by lazy(LazyThreadSafetyMode.NONE) {
            // mapOf keeps insertion order, so iteration follows the listing below, where id 85
            // sits between 37 and 38, while lookup goes by key: replicateEntities[85] returns the
            // XLangMapEntry entry, and an unused id such as 86 returns null. If a key were listed
            // twice, the later pair would silently replace the earlier one, so each new entity
            // needs an unused id. remoteInsertStrategy is ALWAYS for ids 20, 21, 49 and 56, NEVER
            // for ids 27, 38, 39, 45, 66, 80, 83 and 84, and RECEIVE_ONLY for all other ids. Only
            // the four ALWAYS entries carry a non-empty pull query map, each holding one named SQL
            // string that repeats :clientId, so one client node id must be bound to every
            // occurrence.
            mapOf(
		1 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.NetworkNode",
                    entityTables = listOf("NetworkNode"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "nodeId",
                    entityPkCol1 = "nodeId", entityVersionIdField = "nodeClientId",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		2 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ClazzLog",
                    entityTables = listOf("ClazzLog"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "clazzLogUid",
                    entityPkCol1 = "clazzLogUid", entityVersionIdField = "clazzLogLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ClazzLog_MirrorEntity()
                ),
		3 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ClazzLogAttendanceRecord",
                    entityTables = listOf("ClazzLogAttendanceRecord"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "clazzLogAttendanceRecordUid",
                    entityPkCol1 = "clazzLogAttendanceRecordUid", entityVersionIdField = "clazzLogAttendanceRecordLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ClazzLogAttendanceRecord_MirrorEntity()
                ),
		4 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Schedule",
                    entityTables = listOf("Schedule"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "scheduleUid",
                    entityPkCol1 = "scheduleUid", entityVersionIdField = "scheduleLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		5 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.HolidayCalendar",
                    entityTables = listOf("HolidayCalendar"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "umCalendarUid",
                    entityPkCol1 = "umCalendarUid", entityVersionIdField = "umCalendarLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		6 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Holiday",
                    entityTables = listOf("Holiday"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "holUid",
                    entityPkCol1 = "holUid", entityVersionIdField = "holLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		7 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Person",
                    entityTables = listOf("Person"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "personUid",
                    entityPkCol1 = "personUid", entityVersionIdField = "personLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Person_MirrorEntity()
                ),
		8 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Clazz",
                    entityTables = listOf("Clazz"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "clazzUid",
                    entityPkCol1 = "clazzUid", entityVersionIdField = "clazzLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Clazz_MirrorEntity()
                ),
		9 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ClazzEnrolment",
                    entityTables = listOf("ClazzEnrolment"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "clazzEnrolmentUid",
                    entityPkCol1 = "clazzEnrolmentUid", entityVersionIdField = "clazzEnrolmentLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ClazzEnrolment_MirrorEntity()
                ),
		10 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.LeavingReason",
                    entityTables = listOf("LeavingReason"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "leavingReasonUid",
                    entityPkCol1 = "leavingReasonUid", entityVersionIdField = "leavingReasonLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		11 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentEntry",
                    entityTables = listOf("ContentEntry"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "contentEntryUid",
                    entityPkCol1 = "contentEntryUid", entityVersionIdField = "contentEntryLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentEntry_MirrorEntity()
                ),
		12 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentEntryContentCategoryJoin",
                    entityTables = listOf("ContentEntryContentCategoryJoin"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "ceccjUid",
                    entityPkCol1 = "ceccjUid", entityVersionIdField = "ceccjLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentEntryContentCategoryJoin_MirrorEntity()
                ),
		13 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentEntryParentChildJoin",
                    entityTables = listOf("ContentEntryParentChildJoin"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cepcjUid",
                    entityPkCol1 = "cepcjUid", entityVersionIdField = "cepcjLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentEntryParentChildJoin_MirrorEntity()
                ),
		14 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin",
                    entityTables = listOf("ContentEntryRelatedEntryJoin"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cerejUid",
                    entityPkCol1 = "cerejUid", entityVersionIdField = "cerejLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentEntryRelatedEntryJoin_MirrorEntity()
                ),
		15 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentCategorySchema",
                    entityTables = listOf("ContentCategorySchema"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "contentCategorySchemaUid",
                    entityPkCol1 = "contentCategorySchemaUid", entityVersionIdField = "contentCategorySchemaLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentCategorySchema_MirrorEntity()
                ),
		16 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentCategory",
                    entityTables = listOf("ContentCategory"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "contentCategoryUid",
                    entityPkCol1 = "contentCategoryUid", entityVersionIdField = "contentCategoryLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentCategory_MirrorEntity()
                ),
		17 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Language",
                    entityTables = listOf("Language"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "langUid",
                    entityPkCol1 = "langUid", entityVersionIdField = "langLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Language_MirrorEntity()
                ),
		18 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.LanguageVariant",
                    entityTables = listOf("LanguageVariant"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "languageVariantUid",
                    entityPkCol1 = "languageVariantUid", entityVersionIdField = "languageVariantLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_LanguageVariant_MirrorEntity()
                ),
		19 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.AccessToken",
                    entityTables = listOf("AccessToken"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "tokenUid",
                    entityPkCol1 = "tokenUid", entityVersionIdField = "tokenLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		20 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.PersonAuth",
                    entityTables = listOf("PersonAuth"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_ALWAYS, entityPkField = "pauthUid",
                    entityPkCol1 = "pauthUid", entityVersionIdField = "pauthLct",
                    pullQueriesToReplicateAllEntities = mapOf("FROM_PERSONVIEW_WHERE_TABLETYPE_1_AND_ACCT_PERSONUID_IN_ENDPOINTQUERY" to "SELECT * FROM PersonAuth WHERE pauthUid IN (SELECT PersonAuth.pauthUid FROM PersonAuth JOIN Person ON Person.personUid = PersonAuth.pauthUid WHERE Person.admin OR Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId) OR Person.personUid IN (SELECT PersonGroupMember.groupMemberPersonUid FROM PersonGroupMember WHERE PersonGroupMember.groupMemberGroupUid IN (SELECT Person.personGroupUid FROM Person WHERE Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT Clazz.clazzUid FROM Clazz WHERE Clazz.clazzUid IN (SELECT ClazzEnrolment.clazzEnrolmentClazzUid FROM ClazzEnrolment WHERE ClazzEnrolment.clazzEnrolmentPersonUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT School.schoolUid FROM School WHERE School.schoolPresetUid IN (SELECT SchoolMember.schoolMemberSchoolUid FROM SchoolMember WHERE SchoolMember.schoolMemberPersonUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT Person.personUid FROM Person WHERE Person.personUid IN (SELECT SchoolMember.schoolMemberPersonUid FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid IN (SELECT School.schoolPresetUid FROM School WHERE School.schoolUid IN (SELECT Person.personOrgId FROM Person WHERE Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId)))))))"),
                    tracker = UmAppDatabase_PersonAuth_MirrorEntity()
                ),
		21 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Role",
                    entityTables = listOf("Role"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_ALWAYS, entityPkField = "roleUid",
                    entityPkCol1 = "roleUid", entityVersionIdField = "roleLct",
                    pullQueriesToReplicateAllEntities = mapOf("FROM_PERSONVIEW_WHERE_ACCENTITI_PERSONUID_IN_PERSONS_EXISTS_ENDPOINT" to "SELECT * FROM Role WHERE CAST( Role.roleEnabled AS INTEGER) = 1 AND (Role.roleUid < 0 OR EXISTS(SELECT PrsN.personUid FROM Person PrsN WHERE PrsN.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId) AND :clientId = :clientId) OR EXISTS(SELECT SchoolNg.* FROM School SchoolNg JOIN SchoolMember ON SchoolNg.schoolUid = SchoolMember.schoolMemberSchoolUid WHERE (SchoolMember.schoolMemberActive) AND SchoolMember.schoolMemberPersonUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId)))"),
                    tracker = UmAppDatabase_Role_MirrorEntity()
                ),
		22 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.PersonGroup",
                    entityTables = listOf("PersonGroup"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "groupUid",
                    entityPkCol1 = "groupUid", entityVersionIdField = "groupLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_PersonGroup_MirrorEntity()
                ),
		23 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.PersonGroupMember",
                    entityTables = listOf("PersonGroupMember"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "groupMemberUid",
                    entityPkCol1 = "groupMemberUid", entityVersionIdField = "groupMemberLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_PersonGroupMember_MirrorEntity()
                ),
		24 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.PersonPicture",
                    entityTables = listOf("PersonPicture"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "personPictureUid",
                    entityPkCol1 = "personPictureUid", entityVersionIdField = "personPictureLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_PersonPicture_MirrorEntity()
                ),
		25 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ScrapeQueueItem",
                    entityTables = listOf("ScrapeQueueItem"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "sqiUid",
                    entityPkCol1 = "sqiUid", entityVersionIdField = "sqiLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ScrapeQueueItem_MirrorEntity()
                ),
		26 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ScrapeRun",
                    entityTables = listOf("ScrapeRun"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "scrapeRunUid",
                    entityPkCol1 = "scrapeRunUid", entityVersionIdField = "scrapeRunLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ScrapeRun_MirrorEntity()
                ),
		27 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ConnectivityStatus",
                    entityTables = listOf("ConnectivityStatus"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_NEVER, entityPkField = "connectivityStatusUid",
                    entityPkCol1 = "connectivityStatusUid", entityVersionIdField = "connectivityLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ConnectivityStatus_MirrorEntity()
                ),
		28 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Container",
                    entityTables = listOf("Container"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "containerUid",
                    entityPkCol1 = "containerUid", entityVersionIdField = "containerLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Container_MirrorEntity()
                ),
		29 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContainerEntry",
                    entityTables = listOf("ContainerEntry"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "ceUid",
                    entityPkCol1 = "ceUid", entityVersionIdField = "ceLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContainerEntry_MirrorEntity()
                ),
		30 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContainerEntryFile",
                    entityTables = listOf("ContainerEntryFile"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "ceCefUid",
                    entityPkCol1 = "ceCefUid", entityVersionIdField = "ceCefLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContainerEntryFile_MirrorEntity()
                ),
		31 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.VerbEntity",
                    entityTables = listOf("VerbEntity"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "verbUid",
                    entityPkCol1 = "verbUid", entityVersionIdField = "verbLastMod",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		32 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.XObjectEntity",
                    entityTables = listOf("XObjectEntity"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "xObjectUid",
                    entityPkCol1 = "xObjectUid", entityVersionIdField = "xObjectLastMod",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		33 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.StatementEntity",
                    entityTables = listOf("StatementEntity"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "statementUid",
                    entityPkCol1 = "statementUid", entityVersionIdField = "statementLastMod",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_StatementEntity_MirrorEntity()
                ),
		34 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContextXObjectStatementJoin",
                    entityTables = listOf("ContextXObjectStatementJoin"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "contextXObjectStatementJoinUid",
                    entityPkCol1 = "contextXObjectStatementJoinUid", entityVersionIdField = "contextXObjectStatementJoinLastMod",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		35 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.AgentEntity",
                    entityTables = listOf("AgentEntity"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "agentUid",
                    entityPkCol1 = "agentUid", entityVersionIdField = "agentLastMod",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		36 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.StateEntity",
                    entityTables = listOf("StateEntity"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "stateUid",
                    entityPkCol1 = "stateUid", entityVersionIdField = "stateLastMod",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_StateEntity_MirrorEntity()
                ),
		37 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.StateContentEntity",
                    entityTables = listOf("StateContentEntity"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "stateContentUid",
                    entityPkCol1 = "stateContentUid", entityVersionIdField = "stateContentLastMod",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_StateContentEntity_MirrorEntity()
                ),
		85 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.XLangMapEntry",
                    entityTables = listOf("XLangMapEntry"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "verbLangMapUid",
                    entityPkCol1 = "verbLangMapUid", entityVersionIdField = "xLangMapLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		38 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.SyncNode",
                    entityTables = listOf("SyncNode"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_NEVER, entityPkField = "syncNodeClientId",
                    entityPkCol1 = "syncNodeClientId", entityVersionIdField = "sync_node_sync_node_version",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_SyncNode_MirrorEntity()
                ),
		39 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.LocallyAvailableContainer",
                    entityTables = listOf("LocallyAvailableContainer"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_NEVER, entityPkField = "laContainerUid",
                    entityPkCol1 = "laContainerUid", entityVersionIdField = "laTimestamp",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		40 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContainerETag",
                    entityTables = listOf("ContainerETag"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cetNodeId",
                    entityPkCol1 = "cetNodeId", entityVersionIdField = "cetLastChangedTime",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		41 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.School",
                    entityTables = listOf("School"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "schoolUid",
                    entityPkCol1 = "schoolUid", entityVersionIdField = "schoolLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_School_MirrorEntity()
                ),
		42 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.SchoolMember",
                    entityTables = listOf("SchoolMember"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "schoolMemberUid",
                    entityPkCol1 = "schoolMemberUid", entityVersionIdField = "schoolMemberLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_SchoolMember_MirrorEntity()
                ),
		43 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Comments",
                    entityTables = listOf("Comments"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "commentsUid",
                    entityPkCol1 = "commentsUid", entityVersionIdField = "commentsLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Comments_MirrorEntity()
                ),
		44 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Report",
                    entityTables = listOf("Report"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "reportUid",
                    entityPkCol1 = "reportUid", entityVersionIdField = "reportLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Report_MirrorEntity()
                ),
		45 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Site",
                    entityTables = listOf("Site"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_NEVER, entityPkField = "siteUid",
                    entityPkCol1 = "siteUid", entityVersionIdField = "siteLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Site_MirrorEntity()
                ),
		46 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContainerImportJob",
                    entityTables = listOf("ContainerImportJob"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cijContentEntryId",
                    entityPkCol1 = "cijContentEntryId", entityVersionIdField = "cijLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		47 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.SiteTerms",
                    entityTables = listOf("SiteTerms"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "sTermsUid",
                    entityPkCol1 = "sTermsUid", entityVersionIdField = "sTermsLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		48 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.PersonParentJoin",
                    entityTables = listOf("PersonParentJoin"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "ppjUid",
                    entityPkCol1 = "ppjUid", entityVersionIdField = "ppjLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		49 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ScopedGrant",
                    entityTables = listOf("ScopedGrant"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_ALWAYS, entityPkField = "sgUid",
                    entityPkCol1 = "sgUid", entityVersionIdField = "sgLct",
                    pullQueriesToReplicateAllEntities = mapOf("FROM_PERSONVIEW_WHERE_TABLETYPE_1_AND_ACCT_PERSONUID_IN_ENDPOINTQUERY" to "SELECT * FROM ScopedGrant WHERE sgPersonUid IN (SELECT PersonAuth.pauthUid FROM PersonAuth JOIN Person ON Person.personUid = PersonAuth.pauthUid WHERE Person.admin OR Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId) OR Person.personUid IN (SELECT PersonGroupMember.groupMemberPersonUid FROM PersonGroupMember WHERE PersonGroupMember.groupMemberGroupUid IN (SELECT Person.personGroupUid FROM Person WHERE Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT Clazz.clazzUid FROM Clazz WHERE Clazz.clazzUid IN (SELECT ClazzEnrolment.clazzEnrolmentClazzUid FROM ClazzEnrolment WHERE ClazzEnrolment.clazzEnrolmentPersonUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT School.schoolUid FROM School WHERE School.schoolPresetUid IN (SELECT SchoolMember.schoolMemberSchoolUid FROM SchoolMember WHERE SchoolMember.schoolMemberPersonUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT Person.personUid FROM Person WHERE Person.personUid IN (SELECT SchoolMember.schoolMemberPersonUid FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid IN (SELECT School.schoolPresetUid FROM School WHERE School.schoolUid IN (SELECT Person.personOrgId FROM Person WHERE Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId)))))))"),
                    tracker = UmAppDatabase_ScopedGrant_MirrorEntity()
                ),
		50 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ErrorReport",
                    entityTables = listOf("ErrorReport"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "errUid",
                    entityPkCol1 = "errUid", entityVersionIdField = "errLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ErrorReport_MirrorEntity()
                ),
		51 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ClazzAssignment",
                    entityTables = listOf("ClazzAssignment"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "caUid",
                    entityPkCol1 = "caUid", entityVersionIdField = "caLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ClazzAssignment_MirrorEntity()
                ),
		52 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CourseAssignmentSubmission",
                    entityTables = listOf("CourseAssignmentSubmission"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "casUid",
                    entityPkCol1 = "casUid", entityVersionIdField = "casLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_CourseAssignmentSubmission_MirrorEntity()
                ),
		53 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment",
                    entityTables = listOf("CourseAssignmentSubmissionAttachment"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "casaUid",
                    entityPkCol1 = "casaUid", entityVersionIdField = "casaLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_CourseAssignmentSubmissionAttachment_MirrorEntity()
                ),
		54 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CourseAssignmentMark",
                    entityTables = listOf("CourseAssignmentMark"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "camUid",
                    entityPkCol1 = "camUid", entityVersionIdField = "camLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_CourseAssignmentMark_MirrorEntity()
                ),
		55 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.PeerReviewerAllocation",
                    entityTables = listOf("PeerReviewerAllocation"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "praUid",
                    entityPkCol1 = "praUid", entityVersionIdField = "praLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_PeerReviewerAllocation_MirrorEntity()
                ),
		56 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.PersonAuth2",
                    entityTables = listOf("PersonAuth2"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_ALWAYS, entityPkField = "authUid",
                    entityPkCol1 = "authUid", entityVersionIdField = "authLct",
                    pullQueriesToReplicateAllEntities = mapOf("FROM_PERSONVIEW_WHERE_TABLETYPE_1_AND_ACCT_PERSONUID_IN_ENDPOINTQUERY" to "SELECT * FROM PersonAuth2 WHERE authUid IN (SELECT PersonAuth2.authUid FROM PersonAuth2 JOIN Person ON Person.personUid = PersonAuth2.authUid WHERE Person.admin OR Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId) OR Person.personUid IN (SELECT PersonGroupMember.groupMemberPersonUid FROM PersonGroupMember WHERE PersonGroupMember.groupMemberGroupUid IN (SELECT Person.personGroupUid FROM Person WHERE Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT Clazz.clazzUid FROM Clazz WHERE Clazz.clazzUid IN (SELECT ClazzEnrolment.clazzEnrolmentClazzUid FROM ClazzEnrolment WHERE ClazzEnrolment.clazzEnrolmentPersonUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT School.schoolUid FROM School WHERE School.schoolPresetUid IN (SELECT SchoolMember.schoolMemberSchoolUid FROM SchoolMember WHERE SchoolMember.schoolMemberPersonUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId))) OR Person.personUid IN (SELECT Person.personUid FROM Person WHERE Person.personUid IN (SELECT SchoolMember.schoolMemberPersonUid FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid IN (SELECT School.schoolPresetUid FROM School WHERE School.schoolUid IN (SELECT Person.personOrgId FROM Person WHERE Person.personUid IN (SELECT DISTINCT (UserSession.usPersonUid) FROM UserSession WHERE UserSession.usClientNodeId = :clientId)))))))"),
                    tracker = UmAppDatabase_PersonAuth2_MirrorEntity()
                ),
		57 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.UserSession",
                    entityTables = listOf("UserSession"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "usUid",
                    entityPkCol1 = "usUid", entityVersionIdField = "usLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		58 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentJob",
                    entityTables = listOf("ContentJob"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "contentJobUid",
                    entityPkCol1 = "contentJobUid", entityVersionIdField = "contentJobUid",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentJob_MirrorEntity()
                ),
		59 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentEntryImportJob",
                    entityTables = listOf("ContentEntryImportJob"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "sourceUri",
                    entityPkCol1 = "sourceUri", entityVersionIdField = "cjiLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		60 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CourseBlock",
                    entityTables = listOf("CourseBlock"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cbUid",
                    entityPkCol1 = "cbUid", entityVersionIdField = "cbLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_CourseBlock_MirrorEntity()
                ),
		61 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CourseTerminology",
                    entityTables = listOf("CourseTerminology"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "ctUid",
                    entityPkCol1 = "ctUid", entityVersionIdField = "ctLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		62 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CourseGroupSet",
                    entityTables = listOf("CourseGroupSet"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cgsUid",
                    entityPkCol1 = "cgsUid", entityVersionIdField = "cgsLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		63 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CourseGroupMember",
                    entityTables = listOf("CourseGroupMember"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cgmUid",
                    entityPkCol1 = "cgmUid", entityVersionIdField = "cgmLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		64 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Chat",
                    entityTables = listOf("Chat"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "chatUid",
                    entityPkCol1 = "chatUid", entityVersionIdField = "chatLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Chat_MirrorEntity()
                ),
		65 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentEntryPicture",
                    entityTables = listOf("ContentEntryPicture"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "entryPictureUid",
                    entityPkCol1 = "entryPictureUid", entityVersionIdField = "entryPictureLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentEntryPicture_MirrorEntity()
                ),
		66 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.DoorNode",
                    entityTables = listOf("DoorNode"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_NEVER, entityPkField = "nodeId",
                    entityPkCol1 = "nodeId", entityVersionIdField = "lastSeen",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_DoorNode_MirrorEntity()
                ),
		67 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CoursePicture",
                    entityTables = listOf("CoursePicture"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "coursePictureUid",
                    entityPkCol1 = "coursePictureUid", entityVersionIdField = "coursePictureLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_CoursePicture_MirrorEntity()
                ),
		68 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.DiscussionPost",
                    entityTables = listOf("DiscussionPost"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "discussionPostUid",
                    entityPkCol1 = "discussionPostUid", entityVersionIdField = "discussionPostLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_DiscussionPost_MirrorEntity()
                ),
		69 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ExternalAppPermission",
                    entityTables = listOf("ExternalAppPermission"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "eapUid",
                    entityPkCol1 = "eapUid", entityVersionIdField = "eapLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ExternalAppPermission_MirrorEntity()
                ),
		70 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ChatMember",
                    entityTables = listOf("ChatMember"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "chatMemberUid",
                    entityPkCol1 = "chatMemberUid", entityVersionIdField = "chatMemberLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ChatMember_MirrorEntity()
                ),
		71 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.Message",
                    entityTables = listOf("Message"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "messageUid",
                    entityPkCol1 = "messageUid", entityVersionIdField = "messageLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_Message_MirrorEntity()
                ),
		72 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.MessageRead",
                    entityTables = listOf("MessageRead"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "messageReadUid",
                    entityPkCol1 = "messageReadUid", entityVersionIdField = "messageReadLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_MessageRead_MirrorEntity()
                ),
		73 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.StudentResult",
                    entityTables = listOf("StudentResult"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "studentResultUid",
                    entityPkCol1 = "studentResultUid", entityVersionIdField = "studentResultLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		74 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ContentEntryVersion",
                    entityTables = listOf("ContentEntryVersion"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cevUid",
                    entityPkCol1 = "cevUid", entityVersionIdField = "cevLct",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ContentEntryVersion_MirrorEntity()
                ),
		75 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.TransferJob",
                    entityTables = listOf("TransferJob"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "tjUid",
                    entityPkCol1 = "tjUid", entityVersionIdField = "tjTimeCreated",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		76 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.TransferJobItem",
                    entityTables = listOf("TransferJobItem"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "tjiUid",
                    entityPkCol1 = "tjiUid", entityVersionIdField = "tjiTimeCreated",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		77 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.CacheLockJoin",
                    entityTables = listOf("CacheLockJoin"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "cljUid",
                    entityPkCol1 = "cljUid", entityVersionIdField = "cljLctLock",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		78 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.OfflineItem",
                    entityTables = listOf("OfflineItem"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "oiUid",
                    entityPkCol1 = "oiUid", entityVersionIdField = "oiLastChanged",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_OfflineItem_MirrorEntity()
                ),
		79 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.OfflineItemPendingTransferJob",
                    entityTables = listOf("OfflineItemPendingTransferJob"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "opiptUid",
                    entityPkCol1 = "opiptUid", entityVersionIdField = "opiptLastModLocal",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		80 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.DeletedItem",
                    entityTables = listOf("DeletedItem"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_NEVER, entityPkField = "diUid",
                    entityPkCol1 = "diUid", entityVersionIdField = "diTimestamp",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		81 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.EnrolmentRequest",
                    entityTables = listOf("EnrolmentRequest"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "erUid",
                    entityPkCol1 = "erUid", entityVersionIdField = "erTimeRequested",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = null
                ),
		82 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.OutgoingReplication",
                    entityTables = listOf("OutgoingReplication"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_RECEIVE_ONLY, entityPkField = "orUid",
                    entityPkCol1 = "orUid", entityVersionIdField = "destNodeId",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_OutgoingReplication_MirrorEntity()
                ),
		83 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.ReplicationOperation",
                    entityTables = listOf("ReplicationOperation"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_NEVER, entityPkField = "repOpUid",
                    entityPkCol1 = "repOpUid", entityVersionIdField = "repOpLocalCsn",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_ReplicationOperation_MirrorEntity()
                ),
		84 to ReplicateEntityMetadata(entityClsName = "com.mineza.lib.db.entities.PendingRepositorySession",
                    entityTables = listOf("PendingRepositorySession"),
                    remoteInsertStrategy = ReplicateEntity.REMOTE_INSERT_STRATEGY_NEVER, entityPkField = "prsUid",
                    entityPkCol1 = "prsUid", entityVersionIdField = "startTime",
                    pullQueriesToReplicateAllEntities = mapOf(),
                    tracker = UmAppDatabase_PendingRepositorySession_MirrorEntity()
                ))

    }

}
