/*
 * Describes UmAppDatabase to the Door metadata base class: its table names, its database class,
 * its schema version, whether it has a read-only wrapper, and which entities replicate. Every
 * member except replicateEntities is a fixed value. That member is built on its first read and
 * then reused.
 */
package com.mineza.core.db

import com.mineza.door.metadata.DoorDatabaseMetadata
import com.mineza.door.replication.ReplicationEntityMetadata
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

actual class UmAppDatabase_DoorMetadata: DoorDatabaseMetadata<UmAppDatabase>() {

    /**
     * Table names are plain strings held in the order written. The list is built once, when the
     * metadata instance is created, and is not rebuilt on later reads.
     */
    actual override val allTables: List<String> = listOf("NetworkNode", "ClazzLog", "ClazzLogAttendanceRecord", "Schedule",
                "HolidayCalendar", "Holiday", "Person", "Clazz", "ClazzEnrolment", "LeavingReason",
                "ContentEntry", "ContentEntryContentCategoryJoin", "ContentEntryParentChildJoin",
                "ContentEntryRelatedEntryJoin", "ContentCategorySchema", "ContentCategory", "Language",
                "LanguageVariant", "AccessToken", "PersonAuth", "Role", "PersonGroup",
                "PersonGroupMember", "PersonPicture", "ScrapeQueueItem", "ScrapeRun", "ConnectivityStatus",
                "Container", "ContainerEntry", "ContainerEntryFile", "VerbEntity", "XObjectEntity",
                "StatementEntity", "ContextXObjectStatementJoin", "AgentEntity", "StateEntity",
                "StateContentEntity", "XLangMapEntry", "SyncNode", "LocallyAvailableContainer",
                "ContainerETag", "School", "SchoolMember", "Comments", "Report", "Site", "ContainerImportJob",
                "SiteTerms", "PersonParentJoin", "ScopedGrant", "ErrorReport", "ClazzAssignment",
                "CourseAssignmentSubmission", "CourseAssignmentSubmissionFile", "CourseAssignmentMark",
                "PeerReviewerAllocation", "PersonAuth2", "UserSession", "ContentJob",
                "ContentEntryImportJob", "CourseBlock", "CourseTerminology", "CourseGroupSet",
                "CourseGroupMember", "Chat", "ContentEntryPicture", "DoorNode", "CoursePicture",
                "DiscussionPost", "ExternalAppPermission", "ChatMember", "Message", "MessageRead",
                "StudentResult", "ContentEntryVersion", "TransferJob", "TransferJobItem", "CacheLockJoin",
                "OfflineItem", "OfflineItemPendingTransferJob", "DeletedItem", "EnrolmentRequest",
                "CoursePermission", "SystemPermission", "CourseBlockPicture", "ContentEntryPicture2",
                "TransferJobError", "OutgoingReplication", "ReplicationOperation", "PendingRepositorySession")

    /**
     * The getter returns the same class reference on every read, so callers can compare it
     * directly.
     */
    actual val dbClass: KClass<UmAppDatabase>
        get() = UmAppDatabase::class

    actual val hasReadOnlyWrapper: Boolean
        get() = true

    /**
     * The getter returns the schema version as a constant. Any change to the tables listed above
     * goes together with a change to this number.
     */
    actual val version: Int
        get() = 171

    /**
     * The map is filled from ReplicateEntitiesProvider on the first read and cached after that.
     * LazyThreadSafetyMode.NONE takes no lock, so the first read is not guarded against concurrent
     * access from several threads.
     */
    override val replicateEntities: Map<Int, ReplicationEntityMetadata> by lazy(LazyThreadSafetyMode.NONE) {
        ReplicateEntitiesProvider.replicateEntities()
    }

}
