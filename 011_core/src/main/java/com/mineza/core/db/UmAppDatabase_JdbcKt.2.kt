/*
 * Backs the UmAppDatabase contract with a JDBC DataSource, building a RoomDatabaseJdbcImplHelper
 * at construction over every table listed in the runtime class's door metadata, with an
 * invalidation tracker over those same tables. Replication support objects (notification
 * dispatcher, node-id auth cache, zombie-attachment listener) are created only when this instance
 * is its own root database. Other instances reach the root's dispatcher and cache through
 * extension properties. Each DAO sits in a private lazy field and is exposed through an override
 * typed as its interface, so it is built on first read and reused after that. The node-id cache
 * registers the dispatcher when it is built, so reading the cache first also creates the
 * dispatcher.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.*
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
import com.mineza.core.db.dao.SchoolDao_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao_JdbcKt
import com.mineza.core.db.dao.ScopedGrantDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt
import com.mineza.core.db.dao.SiteDao_JdbcKt
import com.mineza.core.db.dao.SiteTermsDao_JdbcKt
import com.mineza.core.db.dao.StateContentDao_JdbcKt
import com.mineza.core.db.dao.StateDao_JdbcKt
import com.mineza.core.db.dao.StatementDao_JdbcKt
import com.mineza.core.db.dao.SyncNodeDao_JdbcKt
import com.mineza.core.db.dao.UserSessionDao_JdbcKt
import com.mineza.core.db.dao.VerbDao_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt
import com.mineza.core.db.dao.XObjectDao_JdbcKt
import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.DoorUri
import com.mineza.door.IncomingReplicationListenerHelper
import com.mineza.door.attachments.AttachmentFilter
import com.mineza.door.ext.doorDatabaseMetadata
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.ext.nodeIdAuthCache
import com.mineza.door.ext.replicationNotificationDispatcher
import com.mineza.door.ext.toDoorUri
import com.mineza.door.replication.ReplicationNotificationDispatcher
import com.mineza.door.room.InvalidationTracker
import com.mineza.door.room.RoomDatabase
import com.mineza.door.room.RoomDatabaseJdbcImplHelper
import com.mineza.door.room.RoomJdbcImpl
import com.mineza.door.util.DeleteZombieAttachmentsListener
import com.mineza.door.util.NodeIdAuthCache

import java.io.File

import javax.sql.DataSource

import kotlinx.coroutines.GlobalScope

/**
 * Constructor values split two ways: dataSource, dbName, the attachment filters and the query
 * timeout are kept as private properties, and doorJdbcSourceDatabase is kept as an internal one.
 * attachmentDir and jdbcDbType are plain parameters, read only while the object is constructed
 * (for the storage URI and the helper's dbType) and not stored. The class extends UmAppDatabase
 * for the DAO accessors and implements DoorDatabaseJdbc and RoomJdbcImpl.
 */
internal class UmAppDatabase_JdbcKt(
    internal val doorJdbcSourceDatabase: RoomDatabase?,
    private val dataSource: DataSource,
    private val dbName: String,
    attachmentDir: File?,
    private val realAttachmentFilters: List<AttachmentFilter>,
    private val jdbcQueryTimeout: Int,
    jdbcDbType: Int,
): UmAppDatabase(), DoorDatabaseJdbc, RoomJdbcImpl {

    /**
     * Built eagerly during construction. Kotlin assigns constructor properties before body
     * initializers, so getDataSource() already returns the passed-in dataSource here. The table
     * list is read twice from the same metadata: once as allTables and once spread into
     * InvalidationTracker's vararg. That keeps the tracker watching exactly the tables the helper
     * knows, so a table added to the metadata reaches both together. jdbcDbType is passed straight
     * through as dbType.
     */
    private val jdbcImplHelper = RoomDatabaseJdbcImplHelper(
        dataSource = getDataSource(),
        db = this,
        allTables = this::class.doorDatabaseMetadata().allTables,
        invalidationTracker = InvalidationTracker(
            *this::class.doorDatabaseMetadata().allTables.toTypedArray()
        ),
        dbType = jdbcDbType,
    )

    private val realAttachmentStorageUri: DoorUri? = attachmentDir?.toDoorUri()

    // Only the root database creates its own dispatcher; any other instance uses the root's one
    private val realReplicationNotificationDispatcher: ReplicationNotificationDispatcher by lazy {
        // Because the delegate is lazy, this root check runs on the first read of the dispatcher,
        // not at construction. Kotlin's default lazy mode is synchronized, so concurrent first
        // reads still produce a single value.
        if(this == this.getRootDatabase()) {
            // The root's dispatcher receives notifications for this database and runs on-change
            // replication work through a runner bound to this same instance. It is given
            // GlobalScope, so its coroutines are not tied to this object's lifetime, and nothing
            // in this class cancels them.
            ReplicationNotificationDispatcher(
                receiver = this,
                replicationRunOnChangeRunner = UmAppDatabase_ReplicationRunOnChangeRunner(this),
                scope = GlobalScope,
            )
        }else {
            // A non-root instance builds nothing here and reads the root's
            // replicationNotificationDispatcher extension instead. Its notifications therefore go
            // through whatever dispatcher the root provides.
            this.getRootDatabase().replicationNotificationDispatcher
        }
    }

    /**
     * Unlike the dispatcher and the cache, this field is not lazy, so the root check is evaluated
     * once, when the instance is constructed. Only a root instance gets a
     * DeleteZombieAttachmentsListener, and it is given this database itself.
     */
    private val _deleteZombieAttachmentsListener = if(this == this.getRootDatabase()) {
        DeleteZombieAttachmentsListener(this)
    }else {
        // For any instance that is not its own root, the field stays null for the object's whole
        // lifetime.
        null
    }

    /**
     * Created fresh for every instance and never taken from the root, unlike the dispatcher and
     * the node-id cache.
     */
    private val realIncomingReplicationListenerHelper = IncomingReplicationListenerHelper()

    // Only the root database creates its own cache; any other instance uses the root's one
    private val realNodeIdAuthCache: NodeIdAuthCache by lazy {
        // The lazy delegate delays both the root check and the cache construction until
        // realNodeIdAuthCache is first read. The same synchronized-lazy rule as the dispatcher
        // applies.
        if(this == this.getRootDatabase()){
            NodeIdAuthCache(this).also {
                // Passing realReplicationNotificationDispatcher forces that lazy value to be built
                // if it is not yet. Because this happens inside also, the dispatcher is registered
                // as a new-node listener before the cache is handed to any caller.
                it.addNewNodeListener(realReplicationNotificationDispatcher)
            }
        }else {
            // A non-root instance returns the root's cache through the nodeIdAuthCache extension
            // and registers no listener itself. Registration happens only in the root branch, once
            // per root, because the value is cached by lazy.
            this.getRootDatabase().nodeIdAuthCache
        }
    }

    /**
     * Returns the constructor's DataSource unchanged. jdbcImplHelper received this same object
     * during construction, so the helper and any caller of this method share one source.
     */
    override fun getDataSource(): DataSource = dataSource

    override val realPrimaryKeyManager: DoorPrimaryKeyManager by lazy {
        // Keys come from the metadata of UmAppDatabase named statically, not this::class as in
        // jdbcImplHelper. Only the key set of replicateEntities is passed. The manager is built on
        // first read and the same instance is returned on every later read.
        DoorPrimaryKeyManager(UmAppDatabase::class.doorDatabaseMetadata().replicateEntities.keys)
    }

    /**
     * Every DAO below follows this shape: a private lazy field of the concrete JDBC class, created
     * with this database as its argument the first time the matching public accessor is read.
     * Later reads return the cached instance, and a DAO whose accessor is never read is never
     * constructed.
     */
    private val _NetworkNodeDao: NetworkNodeDao_JdbcKt
            by lazy {
                // The DAO receives this whole database object, so it is constructed against the
                // same instance whose accessor was read, whether that instance is the root or not.
                NetworkNodeDao_JdbcKt(this)
    }

    /**
     * The override widens the concrete NetworkNodeDao_JdbcKt to the NetworkNodeDao interface.
     * Callers see only the interface, so the JDBC class can change freely as long as it still
     * implements that interface.
     */
    override val networkNodeDao: NetworkNodeDao
        get()=_NetworkNodeDao
    
    private val _PersonDao: PersonDao_JdbcKt
            by lazy {
                PersonDao_JdbcKt(this)
    }

    /**
     * A getter with no backing field of its own, so each read goes through the lazy delegate
     * rather than holding a second reference to the DAO.
     */
    override val personDao: PersonDao
        get()=_PersonDao
    
    private val _ClazzDao: ClazzDao_JdbcKt
            by lazy {
                // Kotlin's default lazy is synchronized, so two threads reading clazzDao for the
                // first time at once still share one ClazzDao_JdbcKt instance.
                ClazzDao_JdbcKt(this)
    }

    override val clazzDao: ClazzDao
        get()=_ClazzDao
    
    private val _CourseBlockDao: CourseBlockDao_JdbcKt
            by lazy {
                CourseBlockDao_JdbcKt(this)
    }

    override val courseBlockDao: CourseBlockDao
        get()=_CourseBlockDao
    
    private val _CourseTerminologyDao: CourseTerminologyDao_JdbcKt
            by lazy {
                CourseTerminologyDao_JdbcKt(this)
    }

    override val courseTerminologyDao: CourseTerminologyDao
        get()=_CourseTerminologyDao
    
    private val _CourseGroupSetDao: CourseGroupSetDao_JdbcKt
            by lazy {
                CourseGroupSetDao_JdbcKt(this)
    }

    override val courseGroupSetDao: CourseGroupSetDao
        get()=_CourseGroupSetDao
    
    private val _CourseGroupMemberDao: CourseGroupMemberDao_JdbcKt
            by lazy {
                CourseGroupMemberDao_JdbcKt(this)
    }

    override val courseGroupMemberDao: CourseGroupMemberDao
        get()=_CourseGroupMemberDao
    
    private val _ClazzEnrolmentDao: ClazzEnrolmentDao_JdbcKt
            by lazy {
                ClazzEnrolmentDao_JdbcKt(this)
    }

    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get()=_ClazzEnrolmentDao
    
    private val _LeavingReasonDao: LeavingReasonDao_JdbcKt
            by lazy {
                LeavingReasonDao_JdbcKt(this)
    }

    override val leavingReasonDao: LeavingReasonDao
        get()=_LeavingReasonDao
    
    private val _ContentEntryDao: ContentEntryDao_JdbcKt
            by lazy {
                // Nothing in this class closes, resets or replaces a DAO. Once built, each one
                // lives as long as this database object.
                ContentEntryDao_JdbcKt(this)
    }

    override val contentEntryDao: ContentEntryDao
        get()=_ContentEntryDao
    
    private val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_JdbcKt
            by lazy {
                ContentEntryContentCategoryJoinDao_JdbcKt(this)
    }

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get()=_ContentEntryContentCategoryJoinDao
    
    private val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_JdbcKt
            by lazy {
                ContentEntryParentChildJoinDao_JdbcKt(this)
    }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get()=_ContentEntryParentChildJoinDao
    
    private val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_JdbcKt
            by lazy {
                ContentEntryRelatedEntryJoinDao_JdbcKt(this)
    }

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get()=_ContentEntryRelatedEntryJoinDao
    
    private val _ClazzContentJoinDao: ClazzContentJoinDao_JdbcKt
            by lazy {
                ClazzContentJoinDao_JdbcKt(this)
    }

    override val clazzContentJoinDao: ClazzContentJoinDao
        get()=_ClazzContentJoinDao
    
    private val _ContentCategorySchemaDao: ContentCategorySchemaDao_JdbcKt
            by lazy {
                ContentCategorySchemaDao_JdbcKt(this)
    }

    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get()=_ContentCategorySchemaDao
    
    private val _ContentCategoryDao: ContentCategoryDao_JdbcKt
            by lazy {
                ContentCategoryDao_JdbcKt(this)
    }

    override val contentCategoryDao: ContentCategoryDao
        get()=_ContentCategoryDao
    
    private val _LanguageDao: LanguageDao_JdbcKt
            by lazy {
                LanguageDao_JdbcKt(this)
    }

    override val languageDao: LanguageDao
        get()=_LanguageDao
    
    private val _LanguageVariantDao: LanguageVariantDao_JdbcKt
            by lazy {
                LanguageVariantDao_JdbcKt(this)
    }

    override val languageVariantDao: LanguageVariantDao
        get()=_LanguageVariantDao
    
    private val _ScrapeQueueItemDao: ScrapeQueueItemDao_JdbcKt
            by lazy {
                ScrapeQueueItemDao_JdbcKt(this)
    }

    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get()=_ScrapeQueueItemDao
    
    private val _PersonAuthDao: PersonAuthDao_JdbcKt
            by lazy {
                // PersonAuthDao_JdbcKt and the PersonAuth2Dao_JdbcKt further down are separate
                // lazy values. Reading one accessor does not construct the other.
                PersonAuthDao_JdbcKt(this)
    }

    override val personAuthDao: PersonAuthDao
        get()=_PersonAuthDao
    
    private val _PersonGroupDao: PersonGroupDao_JdbcKt
            by lazy {
                PersonGroupDao_JdbcKt(this)
    }

    override val personGroupDao: PersonGroupDao
        get()=_PersonGroupDao
    
    private val _PersonGroupMemberDao: PersonGroupMemberDao_JdbcKt
            by lazy {
                PersonGroupMemberDao_JdbcKt(this)
    }

    override val personGroupMemberDao: PersonGroupMemberDao
        get()=_PersonGroupMemberDao
    
    private val _EntityRoleDao: EntityRoleDao_JdbcKt
            by lazy {
                EntityRoleDao_JdbcKt(this)
    }

    override val entityRoleDao: EntityRoleDao
        get()=_EntityRoleDao
    
    private val _PersonPictureDao: PersonPictureDao_JdbcKt
            by lazy {
                PersonPictureDao_JdbcKt(this)
    }

    override val personPictureDao: PersonPictureDao
        get()=_PersonPictureDao
    
    private val _ConnectivityStatusDao: ConnectivityStatusDao_JdbcKt
            by lazy {
                ConnectivityStatusDao_JdbcKt(this)
    }

    override val connectivityStatusDao: ConnectivityStatusDao
        get()=_ConnectivityStatusDao
    
    private val _ContainerDao: ContainerDao_JdbcKt
            by lazy {
                ContainerDao_JdbcKt(this)
    }

    override val containerDao: ContainerDao
        get()=_ContainerDao
    
    private val _ContainerEntryDao: ContainerEntryDao_JdbcKt
            by lazy {
                ContainerEntryDao_JdbcKt(this)
    }

    override val containerEntryDao: ContainerEntryDao
        get()=_ContainerEntryDao
    
    private val _ContainerEntryFileDao: ContainerEntryFileDao_JdbcKt
            by lazy {
                ContainerEntryFileDao_JdbcKt(this)
    }

    override val containerEntryFileDao: ContainerEntryFileDao
        get()=_ContainerEntryFileDao
    
    private val _ContainerETagDao: ContainerETagDao_JdbcKt
            by lazy {
                ContainerETagDao_JdbcKt(this)
    }

    override val containerETagDao: ContainerETagDao
        get()=_ContainerETagDao
    
    private val _VerbDao: VerbDao_JdbcKt
            by lazy {
                VerbDao_JdbcKt(this)
    }

    override val verbDao: VerbDao
        get()=_VerbDao
    
    private val _XObjectDao: XObjectDao_JdbcKt
            by lazy {
                XObjectDao_JdbcKt(this)
    }

    override val xObjectDao: XObjectDao
        get()=_XObjectDao
    
    private val _ReportDao: ReportDao_JdbcKt
            by lazy {
                ReportDao_JdbcKt(this)
    }

    override val reportDao: ReportDao
        get()=_ReportDao
    
    private val _ContainerImportJobDao: ContainerImportJobDao_JdbcKt
            by lazy {
                ContainerImportJobDao_JdbcKt(this)
    }

    override val containerImportJobDao: ContainerImportJobDao
        get()=_ContainerImportJobDao
    
    /**
     * Each DAO's field and accessor are independent of the others. Building the statement DAO
     * creates none of the other DAOs, so construction cost is paid only for DAOs actually used.
     */
    private val _StatementDao: StatementDao_JdbcKt
            by lazy {
                StatementDao_JdbcKt(this)
    }

    override val statementDao: StatementDao
        get()=_StatementDao
    
    private val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao_JdbcKt
            by lazy {
                ContextXObjectStatementJoinDao_JdbcKt(this)
    }

    override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
        get()=_ContextXObjectStatementJoinDao
    
    private val _StateDao: StateDao_JdbcKt
            by lazy {
                StateDao_JdbcKt(this)
    }

    override val stateDao: StateDao
        get()=_StateDao
    
    private val _StateContentDao: StateContentDao_JdbcKt
            by lazy {
                StateContentDao_JdbcKt(this)
    }

    override val stateContentDao: StateContentDao
        get()=_StateContentDao
    
    private val _AgentDao: AgentDao_JdbcKt
            by lazy {
                AgentDao_JdbcKt(this)
    }

    override val agentDao: AgentDao
        get()=_AgentDao
    
    private val _LearnerGroupDao: LearnerGroupDao_JdbcKt
            by lazy {
                LearnerGroupDao_JdbcKt(this)
    }

    override val learnerGroupDao: LearnerGroupDao
        get()=_LearnerGroupDao
    
    private val _LearnerGroupMemberDao: LearnerGroupMemberDao_JdbcKt
            by lazy {
                LearnerGroupMemberDao_JdbcKt(this)
    }

    override val learnerGroupMemberDao: LearnerGroupMemberDao
        get()=_LearnerGroupMemberDao
    
    private val _GroupLearningSessionDao: GroupLearningSessionDao_JdbcKt
            by lazy {
                GroupLearningSessionDao_JdbcKt(this)
    }

    override val groupLearningSessionDao: GroupLearningSessionDao
        get()=_GroupLearningSessionDao
    
    private val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao_JdbcKt
            by lazy {
                ClazzLogAttendanceRecordDao_JdbcKt(this)
    }

    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get()=_ClazzLogAttendanceRecordDao
    
    private val _ClazzLogDao: ClazzLogDao_JdbcKt
            by lazy {
                ClazzLogDao_JdbcKt(this)
    }

    override val clazzLogDao: ClazzLogDao
        get()=_ClazzLogDao
    
    private val _ScheduleDao: ScheduleDao_JdbcKt
            by lazy {
                ScheduleDao_JdbcKt(this)
    }

    override val scheduleDao: ScheduleDao
        get()=_ScheduleDao
    
    private val _HolidayCalendarDao: HolidayCalendarDao_JdbcKt
            by lazy {
                HolidayCalendarDao_JdbcKt(this)
    }

    override val holidayCalendarDao: HolidayCalendarDao
        get()=_HolidayCalendarDao
    
    private val _HolidayDao: HolidayDao_JdbcKt
            by lazy {
                HolidayDao_JdbcKt(this)
    }

    override val holidayDao: HolidayDao
        get()=_HolidayDao
    
    private val _SchoolDao: SchoolDao_JdbcKt
            by lazy {
                SchoolDao_JdbcKt(this)
    }

    override val schoolDao: SchoolDao
        get()=_SchoolDao
    
    private val _XLangMapEntryDao: XLangMapEntryDao_JdbcKt
            by lazy {
                XLangMapEntryDao_JdbcKt(this)
    }

    override val xLangMapEntryDao: XLangMapEntryDao
        get()=_XLangMapEntryDao
    
    private val _LocallyAvailableContainerDao: LocallyAvailableContainerDao_JdbcKt
            by lazy {
                LocallyAvailableContainerDao_JdbcKt(this)
    }

    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get()=_LocallyAvailableContainerDao
    
    private val _SchoolMemberDao: SchoolMemberDao_JdbcKt
            by lazy {
                SchoolMemberDao_JdbcKt(this)
    }

    override val schoolMemberDao: SchoolMemberDao
        get()=_SchoolMemberDao
    
    private val _ClazzAssignmentDao: ClazzAssignmentDao_JdbcKt
            by lazy {
                ClazzAssignmentDao_JdbcKt(this)
    }

    override val clazzAssignmentDao: ClazzAssignmentDao
        get()=_ClazzAssignmentDao
    
    private val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao_JdbcKt
            by lazy {
                ClazzAssignmentContentJoinDao_JdbcKt(this)
    }

    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get()=_ClazzAssignmentContentJoinDao
    
    private val _ClazzAssignmentRollUpDao: ClazzAssignmentRollUpDao_JdbcKt
            by lazy {
                ClazzAssignmentRollUpDao_JdbcKt(this)
    }

    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get()=_ClazzAssignmentRollUpDao
    
    private val _CourseAssignmentSubmissionDao: CourseAssignmentSubmissionDao_JdbcKt
            by lazy {
                CourseAssignmentSubmissionDao_JdbcKt(this)
    }

    override val courseAssignmentSubmissionDao: CourseAssignmentSubmissionDao
        get()=_CourseAssignmentSubmissionDao
    
    private val _CourseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao_JdbcKt
            by lazy {
                CourseAssignmentSubmissionAttachmentDao_JdbcKt(this)
    }

    override val courseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao
        get()=_CourseAssignmentSubmissionAttachmentDao
    
    private val _CourseAssignmentMarkDao: CourseAssignmentMarkDao_JdbcKt
            by lazy {
                CourseAssignmentMarkDao_JdbcKt(this)
    }

    override val courseAssignmentMarkDao: CourseAssignmentMarkDao
        get()=_CourseAssignmentMarkDao
    
    private val _CommentsDao: CommentsDao_JdbcKt
            by lazy {
                CommentsDao_JdbcKt(this)
    }

    override val commentsDao: CommentsDao
        get()=_CommentsDao
    
    private val _SyncNodeDao: SyncNodeDao_JdbcKt
            by lazy {
                SyncNodeDao_JdbcKt(this)
    }

    override val syncNodeDao: SyncNodeDao
        get()=_SyncNodeDao
    
    private val _SiteDao: SiteDao_JdbcKt
            by lazy {
                SiteDao_JdbcKt(this)
    }

    override val siteDao: SiteDao
        get()=_SiteDao
    
    private val _SiteTermsDao: SiteTermsDao_JdbcKt
            by lazy {
                SiteTermsDao_JdbcKt(this)
    }

    override val siteTermsDao: SiteTermsDao
        get()=_SiteTermsDao
    
    private val _PersonParentJoinDao: PersonParentJoinDao_JdbcKt
            by lazy {
                PersonParentJoinDao_JdbcKt(this)
    }

    override val personParentJoinDao: PersonParentJoinDao
        get()=_PersonParentJoinDao
    
    /**
     * The scoped-grant field is declared before the error-report pair and its accessor comes after
     * it. Both fields are lazy, so declaration order has no effect on when either DAO is built;
     * the first accessor read decides.
     */
    private val _ScopedGrantDao: ScopedGrantDao_JdbcKt
            by lazy {
                ScopedGrantDao_JdbcKt(this)
    }

    private val _ErrorReportDao: ErrorReportDao_JdbcKt
            by lazy {
                ErrorReportDao_JdbcKt(this)
    }

    override val errorReportDao: ErrorReportDao
        get()=_ErrorReportDao
    
    /**
     * Returns the _ScopedGrantDao field declared above the error-report pair. Field and accessor
     * only need to name each other, not sit next to each other.
     */
    override val scopedGrantDao: ScopedGrantDao
        get()=_ScopedGrantDao
    
    private val _PersonAuth2Dao: PersonAuth2Dao_JdbcKt
            by lazy {
                PersonAuth2Dao_JdbcKt(this)
    }

    override val personAuth2Dao: PersonAuth2Dao
        get()=_PersonAuth2Dao
    
    private val _UserSessionDao: UserSessionDao_JdbcKt
            by lazy {
                UserSessionDao_JdbcKt(this)
    }

    override val userSessionDao: UserSessionDao
        get()=_UserSessionDao
    
    private val _ContentJobItemDao: ContentJobItemDao_JdbcKt
            by lazy {
                ContentJobItemDao_JdbcKt(this)
    }

    override val contentJobItemDao: ContentJobItemDao
        get()=_ContentJobItemDao
    
    private val _ContentJobDao: ContentJobDao_JdbcKt
            by lazy {
                ContentJobDao_JdbcKt(this)
    }

    override val contentJobDao: ContentJobDao
        get()=_ContentJobDao
    
    private val _CoursePictureDao: CoursePictureDao_JdbcKt
            by lazy {
                CoursePictureDao_JdbcKt(this)
    }

    override val coursePictureDao: CoursePictureDao
        get()=_CoursePictureDao
    
    private val _ContentEntryPictureDao: ContentEntryPictureDao_JdbcKt
            by lazy {
                ContentEntryPictureDao_JdbcKt(this)
    }

    override val contentEntryPictureDao: ContentEntryPictureDao
        get()=_ContentEntryPictureDao
    
    private val _ChatDao: ChatDao_JdbcKt
            by lazy {
                ChatDao_JdbcKt(this)
    }

    override val chatDao: ChatDao
        get()=_ChatDao
    
    private val _ChatMemberDao: ChatMemberDao_JdbcKt
            by lazy {
                ChatMemberDao_JdbcKt(this)
    }

    override val chatMemberDao: ChatMemberDao
        get()=_ChatMemberDao
    
    private val _MessageDao: MessageDao_JdbcKt
            by lazy {
                MessageDao_JdbcKt(this)
    }

    override val messageDao: MessageDao
        get()=_MessageDao
    
    /**
     * Message and message-read DAOs are cached separately, so one can be in use while the other
     * has never been built.
     */
    private val _MessageReadDao: MessageReadDao_JdbcKt
            by lazy {
                MessageReadDao_JdbcKt(this)
    }

    override val messageReadDao: MessageReadDao
        get()=_MessageReadDao
    
    private val _CourseDiscussionDao: CourseDiscussionDao_JdbcKt
            by lazy {
                CourseDiscussionDao_JdbcKt(this)
    }

    override val courseDiscussionDao: CourseDiscussionDao
        get()=_CourseDiscussionDao
    
    private val _DiscussionTopicDao: DiscussionTopicDao_JdbcKt
            by lazy {
                DiscussionTopicDao_JdbcKt(this)
    }

    override val discussionTopicDao: DiscussionTopicDao
        get()=_DiscussionTopicDao
    
    /**
     * The last of the lazy DAO fields, built the same way with this database passed in.
     */
    private val _DiscussionPostDao: DiscussionPostDao_JdbcKt
            by lazy {
                DiscussionPostDao_JdbcKt(this)
    }

    /**
     * Last accessor of the file. A new DAO accessor on UmAppDatabase is added here as another
     * private lazy field plus an override getter, in the same shape as the ones above.
     */
    override val discussionPostDao: DiscussionPostDao
        get()=_DiscussionPostDao
    
}
