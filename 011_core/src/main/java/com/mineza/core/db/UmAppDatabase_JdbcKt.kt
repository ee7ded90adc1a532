/*
 * Declares the JDBC-backed form of UmAppDatabase, tying it to the Door JDBC and Room JDBC
 * interfaces by overriding their settings: a javax.sql DataSource, a database name, a query
 * timeout, an implementation helper, and attachment filters plus a storage location. Every member
 * is a read-only val, so the state it shares is fixed once the object is built. Replication
 * support and each DAO sit behind Kotlin Lazy holders, which run their initializer only when value
 * is first read and then return that same result.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.DoorUri
import com.mineza.door.IncomingReplicationListenerHelper
import com.mineza.door.attachments.AttachmentFilter
import com.mineza.door.room.RoomDatabase
import com.mineza.door.room.RoomDatabaseJdbcImplHelper
import com.mineza.door.room.RoomJdbcImpl
import com.mineza.door.util.DeleteZombieAttachmentsListener
import javax.sql.DataSource

/**
 * Extends UmAppDatabase and implements both DoorDatabaseJdbc and RoomJdbcImpl, so one instance
 * serves code typed against either interface.
 */
class UmAppDatabase_JdbcKt: UmAppDatabase(), DoorDatabaseJdbc, RoomJdbcImpl{

    /**
     * Nullable, so code reading it has to handle a database with no source database set.
     */
    override val doorJdbcSourceDatabase: RoomDatabase?

    override val dataSource: DataSource

    override val dbName: String

    /**
     * A List, so its filters keep their order, and an empty list is a valid value.
     */
    override val realAttachmentFilters: List<AttachmentFilter>

    /**
     * Held as a plain Int; this class applies no range check to it.
     */
    override val jdbcQueryTimeout: Int

    override val jdbcImplHelper: RoomDatabaseJdbcImplHelper

    /**
     * Nullable, unlike the filters list, so a database can carry attachment filters without a
     * storage URI.
     */
    override val realAttachmentStorageUri: DoorUri?

    // Holders for replication helpers and DAO instances that are only created on first use
    private val realReplicationNotificationDispatcher: Lazy<Any?>

    /**
     * Held directly rather than behind Lazy, and nullable, so this listener may be absent.
     */
    private val _deleteZombieAttachmentsListener: DeleteZombieAttachmentsListener?

    override val realIncomingReplicationListenerHelper: IncomingReplicationListenerHelper

    /**
     * Each Lazy here is typed Any?, so reading value yields an untyped object that may be null and
     * needs a cast before typed use.
     */
    private val realNodeIdAuthCache: Lazy<Any?>

    private val realPrimaryKeyManager: Lazy<Any?>

    /**
     * Each DAO gets its own private Lazy holder, so a DAO whose value is never read is never
     * built.
     */
    private val _NetworkNodeDao: Lazy<Any?>

    private val _PersonDao: Lazy<Any?>

    private val _ClazzDao: Lazy<Any?>

    private val _CourseBlockDao: Lazy<Any?>

    private val _CourseTerminologyDao: Lazy<Any?>

    private val _CourseGroupSetDao: Lazy<Any?>

    private val _CourseGroupMemberDao: Lazy<Any?>

    private val _ClazzEnrolmentDao: Lazy<Any?>

    private val _LeavingReasonDao: Lazy<Any?>

    private val _ContentEntryDao: Lazy<Any?>

    private val _ContentEntryContentCategoryJoinDao: Lazy<Any?>

    private val _ContentEntryParentChildJoinDao: Lazy<Any?>

    private val _ContentEntryRelatedEntryJoinDao: Lazy<Any?>

    private val _ClazzContentJoinDao: Lazy<Any?>

    private val _ContentCategorySchemaDao: Lazy<Any?>

    private val _ContentCategoryDao: Lazy<Any?>

    private val _LanguageDao: Lazy<Any?>

    private val _LanguageVariantDao: Lazy<Any?>

    private val _ScrapeQueueItemDao: Lazy<Any?>

    private val _PersonAuthDao: Lazy<Any?>

    private val _PersonGroupDao: Lazy<Any?>

    private val _PersonGroupMemberDao: Lazy<Any?>

    private val _EntityRoleDao: Lazy<Any?>

    private val _PersonPictureDao: Lazy<Any?>

    private val _ConnectivityStatusDao: Lazy<Any?>

    private val _ContainerDao: Lazy<Any?>

    private val _ContainerEntryDao: Lazy<Any?>

    private val _ContainerEntryFileDao: Lazy<Any?>

    private val _ContainerETagDao: Lazy<Any?>

    private val _VerbDao: Lazy<Any?>

    private val _XObjectDao: Lazy<Any?>

    private val _ReportDao: Lazy<Any?>

    private val _ContainerImportJobDao: Lazy<Any?>

    private val _StatementDao: Lazy<Any?>

    private val _ContextXObjectStatementJoinDao: Lazy<Any?>

    private val _StateDao: Lazy<Any?>

    private val _StateContentDao: Lazy<Any?>

    private val _AgentDao: Lazy<Any?>

    private val _LearnerGroupDao: Lazy<Any?>

    private val _LearnerGroupMemberDao: Lazy<Any?>

    private val _GroupLearningSessionDao: Lazy<Any?>

    private val _ClazzLogAttendanceRecordDao: Lazy<Any?>

    private val _ClazzLogDao: Lazy<Any?>

    private val _ScheduleDao: Lazy<Any?>

    private val _HolidayCalendarDao: Lazy<Any?>

    private val _HolidayDao: Lazy<Any?>

    private val _SchoolDao: Lazy<Any?>

    private val _XLangMapEntryDao: Lazy<Any?>

    private val _LocallyAvailableContainerDao: Lazy<Any?>

    private val _SchoolMemberDao: Lazy<Any?>

    private val _ClazzAssignmentDao: Lazy<Any?>

    private val _ClazzAssignmentContentJoinDao: Lazy<Any?>

    private val _ClazzAssignmentRollUpDao: Lazy<Any?>

    private val _CourseAssignmentSubmissionDao: Lazy<Any?>

    private val _CourseAssignmentSubmissionAttachmentDao: Lazy<Any?>

    private val _CourseAssignmentMarkDao: Lazy<Any?>

    private val _CommentsDao: Lazy<Any?>

    private val _SyncNodeDao: Lazy<Any?>

    private val _SiteDao: Lazy<Any?>

    private val _SiteTermsDao: Lazy<Any?>

    private val _PersonParentJoinDao: Lazy<Any?>

    private val _ScopedGrantDao: Lazy<Any?>

    private val _ErrorReportDao: Lazy<Any?>

    private val _PersonAuth2Dao: Lazy<Any?>

    private val _UserSessionDao: Lazy<Any?>

    private val _ContentJobItemDao: Lazy<Any?>

    private val _ContentJobDao: Lazy<Any?>

    private val _CoursePictureDao: Lazy<Any?>

    private val _ContentEntryPictureDao: Lazy<Any?>

    private val _ChatDao: Lazy<Any?>

    private val _ChatMemberDao: Lazy<Any?>

    private val _MessageDao: Lazy<Any?>

    private val _MessageReadDao: Lazy<Any?>

    private val _CourseDiscussionDao: Lazy<Any?>

    private val _DiscussionTopicDao: Lazy<Any?>

    /**
     * Same pattern as the other DAO holders: the Lazy computes once, and later reads of value
     * return that cached result.
     */
    private val _DiscussionPostDao: Lazy<Any?>
}
