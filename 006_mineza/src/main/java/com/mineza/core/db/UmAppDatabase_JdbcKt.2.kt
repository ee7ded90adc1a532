/*
 * Implements the JDBC-backed form of UmAppDatabase on top of a DataSource, supplying the Door
 * runtime services it overrides and one lazily built DAO per data-access type. Each instance
 * compares itself with getRootDatabase() to decide whether it builds the replication notification
 * dispatcher, node-id auth cache and zombie-attachment listener itself. When it is not the root,
 * it reuses the root's dispatcher and cache and has no listener. The transaction depth counter,
 * invalidation tracker and incoming replication helper are created fresh for every instance. Eager
 * initializers run top to bottom, then the init block calls setupFromDataSource(); lazy members
 * resolve only on first read.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao_JdbcKt
import com.mineza.core.db.dao.ChatDao_JdbcKt
import com.mineza.core.db.dao.ChatMemberDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao_JdbcKt
import com.mineza.core.db.dao.ClazzContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzDao_JdbcKt
import com.mineza.core.db.dao.ClazzEnrolmentDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao_JdbcKt
import com.mineza.core.db.dao.CommentsDao_JdbcKt
import com.mineza.core.db.dao.ConnectivityStatusDao_JdbcKt
import com.mineza.core.db.dao.ContainerDao_JdbcKt
import com.mineza.core.db.dao.ContainerETagDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryFileDao_JdbcKt
import com.mineza.core.db.dao.ContainerImportJobDao_JdbcKt
import com.mineza.core.db.dao.ContentCategoryDao_JdbcKt
import com.mineza.core.db.dao.ContentCategorySchemaDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryPictureDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentJobDao_JdbcKt
import com.mineza.core.db.dao.ContentJobItemDao_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt
import com.mineza.core.db.dao.CourseAssignmentMarkDao_JdbcKt
import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao_JdbcKt
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao_JdbcKt
import com.mineza.core.db.dao.CourseBlockDao_JdbcKt
import com.mineza.core.db.dao.CourseDiscussionDao_JdbcKt
import com.mineza.core.db.dao.CourseGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.CourseGroupSetDao_JdbcKt
import com.mineza.core.db.dao.CoursePictureDao_JdbcKt
import com.mineza.core.db.dao.CourseTerminologyDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt
import com.mineza.core.db.dao.DiscussionPostDao_JdbcKt
import com.mineza.core.db.dao.DiscussionTopicDao_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao_JdbcKt
import com.mineza.core.db.dao.ErrorReportDao_JdbcKt
import com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt
import com.mineza.core.db.dao.HolidayDao_JdbcKt
import com.mineza.core.db.dao.LanguageDao_JdbcKt
import com.mineza.core.db.dao.LanguageVariantDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.LeavingReasonDao_JdbcKt
import com.mineza.core.db.dao.LocallyAvailableContainerDao_JdbcKt
import com.mineza.core.db.dao.MessageDao_JdbcKt
import com.mineza.core.db.dao.MessageReadDao_JdbcKt
import com.mineza.core.db.dao.NetworkNodeDao_JdbcKt
import com.mineza.core.db.dao.PersonAuth2Dao_JdbcKt
import com.mineza.core.db.dao.PersonAuthDao_JdbcKt
import com.mineza.core.db.dao.PersonDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.PersonParentJoinDao_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao_JdbcKt
import com.mineza.core.db.dao.ReportDao_JdbcKt
import com.mineza.core.db.dao.ScheduleDao_JdbcKt
import com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt
import com.mineza.core.db.dao.SchoolDao_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao_JdbcKt
import com.mineza.core.db.dao.ScopedGrantDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt
import com.mineza.core.db.dao.ScrapeRunDao_JdbcKt
import com.mineza.core.db.dao.SiteDao_JdbcKt
import com.mineza.core.db.dao.StateContentDao_JdbcKt
import com.mineza.core.db.dao.StateDao_JdbcKt
import com.mineza.core.db.dao.StatementDao_JdbcKt
import com.mineza.core.db.dao.SyncNodeDao_JdbcKt
import com.mineza.core.db.dao.UserSessionDao_JdbcKt
import com.mineza.core.db.dao.VerbDao_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt
import com.mineza.core.db.dao.XObjectDao_JdbcKt
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.DoorUri
import com.mineza.door.IncomingReplicationListenerHelper
import com.mineza.door.attachments.AttachmentFilter
import com.mineza.door.ext.doorDatabaseMetadata
import com.mineza.door.ext.getNodeIdAuthCache
import com.mineza.door.ext.getReplicationNotificationDispatcher
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.ext.toDoorUri
import com.mineza.door.replication.ReplicationNotificationDispatcher
import com.mineza.door.util.DeleteZombieAttachmentsListener
import com.mineza.door.util.DoorInvalidationTracker
import com.mineza.door.util.NodeIdAuthCache
import com.mineza.door.util.TransactionDepthCounter

import java.io.File

import javax.sql.DataSource

import kotlinx.coroutines.GlobalScope

/**
 * The suppressions silence warnings about the underscored class name, redundant visibility
 * modifiers, backticks and unused lambda parameters. attachmentDir has no val, so it is read only
 * during construction to derive realAttachmentStorageUri; the other constructor arguments are kept
 * as private properties.
 */
@Suppress("ClassName", "RedundantVisibilityModifier", "RemoveRedundantBackticks","UNUSED_ANONYMOUS_PARAMETER")
class UmAppDatabase_JdbcKt(
    private val doorJdbcSourceDatabase: DoorDatabase?,
    private val dataSource: DataSource,
    private val dbName: String,
    attachmentDir: File?,
    private val realAttachmentFilters: List<AttachmentFilter>,
    private val jdbcQueryTimeout: Int
): UmAppDatabase(), DoorDatabaseJdbc {

    override val realAttachmentStorageUri: DoorUri? = attachmentDir?.let { it.toDoorUri() }

    /**
     * Unlike the dispatcher and auth cache below, the counter is never fetched from the root.
     * Every instance, root or transaction wrapper, tracks its own depth.
     */
    override val transactionDepthCounter: TransactionDepthCounter = TransactionDepthCounter()

    /**
     * Built eagerly and labelled with this.toString(), so each database object, wrappers included,
     * gets a separate tracker named after its own string form.
     */
    override val invalidationTracker: DoorInvalidationTracker = DoorInvalidationTracker(this.toString())

    // Only the root database creates its own dispatcher; transaction wrappers share the root's
    override val realReplicationNotificationDispatcher: ReplicationNotificationDispatcher by lazy {
        // Because of by lazy, this comparison happens on the first read of the property, not
        // during construction. Kotlin's default lazy mode is synchronized, so concurrent first
        // reads still produce a single dispatcher per instance.
        if(this == this.getRootDatabase()) {
            // The root's dispatcher is bound to this database and to a
            // UmAppDatabase_ReplicationRunOnChangeRunner for it. GlobalScope is passed as its
            // coroutine scope, so that scope is not tied to this object's lifetime.
            ReplicationNotificationDispatcher(
                this,
                UmAppDatabase_ReplicationRunOnChangeRunner(this) ,
                GlobalScope)
        }else {
            // A wrapper returns the root's dispatcher. Notifications raised through a wrapper
            // therefore reach the same dispatcher object as those raised through the root.
            this.getRootDatabase().getReplicationNotificationDispatcher()
        }
    }

    /**
     * Unlike the lazy members, this root check runs eagerly while the object is being constructed,
     * before the init block. The root gets a DeleteZombieAttachmentsListener bound to itself;
     * every other instance stores null here.
     */
    override val _deleteZombieAttachmentsListener: DeleteZombieAttachmentsListener? = if(this == this.getRootDatabase()) DeleteZombieAttachmentsListener(this) else null

    /**
     * A new helper is created for each instance with no root check, so wrappers do not share the
     * root's helper.
     */
    override val realIncomingReplicationListenerHelper: IncomingReplicationListenerHelper = IncomingReplicationListenerHelper()

    override val realNodeIdAuthCache: NodeIdAuthCache by lazy {
        if(this == this.getRootDatabase()) {
            // Reading realReplicationNotificationDispatcher here forces that lazy to initialize
            // first. So the first read of the root's auth cache also creates its dispatcher and
            // registers it as a new-node listener.
            NodeIdAuthCache(this).also {
                it.addNewNodeListener(realReplicationNotificationDispatcher)
            }
        }else {
            // A wrapper hands back the root's cache through getNodeIdAuthCache(). The listener
            // registration above therefore runs only on the root, at most once.
            this.getRootDatabase().getNodeIdAuthCache()
        }
    }

    override val realPrimaryKeyManager: DoorPrimaryKeyManager by lazy {
        // Reading the manager while isInTransaction is true throws IllegalStateException. Kotlin's
        // lazy does not cache a thrown exception, so a later read on a non-transaction instance
        // still builds the manager.
        if(this.isInTransaction)
            throw IllegalStateException("doorPrimaryKeyManager must be used on root database ONLY, not transaction wrapper!")
        // Only the key set of replicateEntities from UmAppDatabase's Door metadata is passed to
        // the manager; the map's values are not used here.
        DoorPrimaryKeyManager(UmAppDatabase::class.doorDatabaseMetadata().replicateEntities.keys)
    }

    /**
     * Every DAO field follows this pattern: built on first access and bound to this instance. A
     * wrapper's DAOs are therefore separate objects from the root's and route through the wrapper.
     * Synchronized lazy means each field yields at most one DAO per instance, and none is created
     * until it is read.
     */
    private val _NetworkNodeDao by lazy {
        NetworkNodeDao_JdbcKt(this)
    }

    private val _PersonDao by lazy {
        PersonDao_JdbcKt(this)
    }

    private val _ClazzDao by lazy {
        ClazzDao_JdbcKt(this)
    }

    private val _CourseBlockDao by lazy {
        CourseBlockDao_JdbcKt(this)
    }

    private val _CourseTerminologyDao by lazy {
        CourseTerminologyDao_JdbcKt(this)
    }

    private val _CourseGroupSetDao by lazy {
        CourseGroupSetDao_JdbcKt(this)
    }

    private val _CourseGroupMemberDao by lazy {
        CourseGroupMemberDao_JdbcKt(this)
    }

    private val _ClazzEnrolmentDao by lazy {
        ClazzEnrolmentDao_JdbcKt(this)
    }

    private val _LeavingReasonDao by lazy {
        LeavingReasonDao_JdbcKt(this)
    }

    private val _ContentEntryDao by lazy {
        ContentEntryDao_JdbcKt(this)
    }

    private val _ContentEntryContentCategoryJoinDao by lazy {
        ContentEntryContentCategoryJoinDao_JdbcKt(this)
    }

    private val _ContentEntryParentChildJoinDao by lazy {
        ContentEntryParentChildJoinDao_JdbcKt(this)
    }

    private val _ContentEntryRelatedEntryJoinDao by lazy {
        ContentEntryRelatedEntryJoinDao_JdbcKt(this)
    }

    private val _ClazzContentJoinDao by lazy {
        ClazzContentJoinDao_JdbcKt(this)
    }

    private val _ContentCategorySchemaDao by lazy {
        ContentCategorySchemaDao_JdbcKt(this)
    }

    private val _ContentCategoryDao by lazy {
        ContentCategoryDao_JdbcKt(this)
    }

    private val _LanguageDao by lazy {
        LanguageDao_JdbcKt(this)
    }

    private val _LanguageVariantDao by lazy {
        LanguageVariantDao_JdbcKt(this)
    }

    private val _ScrapeQueueItemDao by lazy {
        ScrapeQueueItemDao_JdbcKt(this)
    }

    private val _PersonAuthDao by lazy {
        PersonAuthDao_JdbcKt(this)
    }

    private val _PersonGroupDao by lazy {
        PersonGroupDao_JdbcKt(this)
    }

    private val _PersonGroupMemberDao by lazy {
        PersonGroupMemberDao_JdbcKt(this)
    }

    private val _EntityRoleDao by lazy {
        EntityRoleDao_JdbcKt(this)
    }

    private val _PersonPictureDao by lazy {
        PersonPictureDao_JdbcKt(this)
    }

    private val _ScrapeRunDao by lazy {
        ScrapeRunDao_JdbcKt(this)
    }

    private val _ConnectivityStatusDao by lazy {
        ConnectivityStatusDao_JdbcKt(this)
    }

    private val _ContainerDao by lazy {
        ContainerDao_JdbcKt(this)
    }

    private val _ContainerEntryDao by lazy {
        ContainerEntryDao_JdbcKt(this)
    }

    private val _ContainerEntryFileDao by lazy {
        ContainerEntryFileDao_JdbcKt(this)
    }

    private val _ContainerETagDao by lazy {
        ContainerETagDao_JdbcKt(this)
    }

    private val _VerbDao by lazy {
        VerbDao_JdbcKt(this)
    }

    private val _XObjectDao by lazy {
        XObjectDao_JdbcKt(this)
    }

    private val _ReportDao by lazy {
        ReportDao_JdbcKt(this)
    }

    private val _ContainerImportJobDao by lazy {
        ContainerImportJobDao_JdbcKt(this)
    }

    private val _StatementDao by lazy {
        StatementDao_JdbcKt(this)
    }

    private val _ContextXObjectStatementJoinDao by lazy {
        ContextXObjectStatementJoinDao_JdbcKt(this)
    }

    private val _StateDao by lazy {
        StateDao_JdbcKt(this)
    }

    private val _StateContentDao by lazy {
        StateContentDao_JdbcKt(this)
    }

    private val _AgentDao by lazy {
        AgentDao_JdbcKt(this)
    }

    private val _LearnerGroupDao by lazy {
        LearnerGroupDao_JdbcKt(this)
    }

    private val _LearnerGroupMemberDao by lazy {
        LearnerGroupMemberDao_JdbcKt(this)
    }

    private val _GroupLearningSessionDao by lazy {
        GroupLearningSessionDao_JdbcKt(this)
    }

    private val _ClazzLogAttendanceRecordDao by lazy {
        ClazzLogAttendanceRecordDao_JdbcKt(this)
    }

    private val _ClazzLogDao by lazy {
        ClazzLogDao_JdbcKt(this)
    }

    private val _CustomFieldDao by lazy {
        CustomFieldDao_JdbcKt(this)
    }

    private val _CustomFieldValueDao by lazy {
        CustomFieldValueDao_JdbcKt(this)
    }

    private val _CustomFieldValueOptionDao by lazy {
        CustomFieldValueOptionDao_JdbcKt(this)
    }

    private val _ScheduleDao by lazy {
        ScheduleDao_JdbcKt(this)
    }

    private val _ScheduledCheckDao by lazy {
        ScheduledCheckDao_JdbcKt(this)
    }

    private val _HolidayCalendarDao by lazy {
        HolidayCalendarDao_JdbcKt(this)
    }

    private val _HolidayDao by lazy {
        HolidayDao_JdbcKt(this)
    }

    private val _SchoolDao by lazy {
        SchoolDao_JdbcKt(this)
    }

    private val _XLangMapEntryDao by lazy {
        XLangMapEntryDao_JdbcKt(this)
    }

    private val _LocallyAvailableContainerDao by lazy {
        LocallyAvailableContainerDao_JdbcKt(this)
    }

    private val _SchoolMemberDao by lazy {
        SchoolMemberDao_JdbcKt(this)
    }

    private val _ClazzAssignmentDao by lazy {
        ClazzAssignmentDao_JdbcKt(this)
    }

    private val _ClazzAssignmentContentJoinDao by lazy {
        ClazzAssignmentContentJoinDao_JdbcKt(this)
    }

    private val _ClazzAssignmentRollUpDao by lazy {
        ClazzAssignmentRollUpDao_JdbcKt(this)
    }

    private val _CourseAssignmentSubmissionDao by lazy {
        CourseAssignmentSubmissionDao_JdbcKt(this)
    }

    private val _CourseAssignmentSubmissionAttachmentDao by lazy {
        CourseAssignmentSubmissionAttachmentDao_JdbcKt(this)
    }

    private val _CourseAssignmentMarkDao by lazy {
        CourseAssignmentMarkDao_JdbcKt(this)
    }

    private val _CommentsDao by lazy {
        CommentsDao_JdbcKt(this)
    }

    private val _SyncNodeDao by lazy {
        SyncNodeDao_JdbcKt(this)
    }

    private val _SiteDao by lazy {
        SiteDao_JdbcKt(this)
    }

    private val _SiteTermsDao by lazy {
        SiteTermsDao_JdbcKt(this)
    }

    private val _PersonParentJoinDao by lazy {
        PersonParentJoinDao_JdbcKt(this)
    }

    private val _ScopedGrantDao by lazy {
        ScopedGrantDao_JdbcKt(this)
    }

    private val _ErrorReportDao by lazy {
        ErrorReportDao_JdbcKt(this)
    }

    private val _PersonAuth2Dao by lazy {
        PersonAuth2Dao_JdbcKt(this)
    }

    private val _UserSessionDao by lazy {
        UserSessionDao_JdbcKt(this)
    }

    private val _ContentJobItemDao by lazy {
        ContentJobItemDao_JdbcKt(this)
    }

    private val _ContentJobDao by lazy {
        ContentJobDao_JdbcKt(this)
    }

    private val _CoursePictureDao by lazy {
        CoursePictureDao_JdbcKt(this)
    }

    private val _ContentEntryPictureDao by lazy {
        ContentEntryPictureDao_JdbcKt(this)
    }

    private val _ChatDao by lazy {
        ChatDao_JdbcKt(this)
    }

    private val _ChatMemberDao by lazy {
        ChatMemberDao_JdbcKt(this)
    }

    private val _MessageDao by lazy {
        MessageDao_JdbcKt(this)
    }

    private val _MessageReadDao by lazy {
        MessageReadDao_JdbcKt(this)
    }

    private val _CourseDiscussionDao by lazy {
        CourseDiscussionDao_JdbcKt(this)
    }

    private val _DiscussionTopicDao by lazy {
        DiscussionTopicDao_JdbcKt(this)
    }

    private val _DiscussionPostDao by lazy {
        DiscussionPostDao_JdbcKt(this)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. Placing this block after
     * every property means setupFromDataSource() runs only once the eager fields are set: the
     * attachment URI, counter, tracker, zombie listener and replication helper. Lazy members stay
     * uncreated unless that call reads them.
     */
    init {
        setupFromDataSource()
    }

}
