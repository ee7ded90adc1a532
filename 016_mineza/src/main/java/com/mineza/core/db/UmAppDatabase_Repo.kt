/*
 * Wraps a UmAppDatabase as a network-aware repository that is itself a UmAppDatabase, so callers
 * can use the same DAO properties on either one. Each supported DAO property lazily builds a _Repo
 * wrapper around the matching DAO of db. That wrapper is given this repository plus the HTTP
 * client, node id and endpoint read from config. The other DAO properties throw
 * IllegalStateException on every read. Connectivity status and listener registration go through
 * one RepositoryHelper per instance, while the invalidation tracker and dbName come from the
 * unwrapped database. Operations that need a real SQLite connection, such as clearing tables or
 * creating an open helper, throw instead.
 */
package com.mineza.core.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.AgentDao_Repo
import com.mineza.core.db.dao.ChatDao
import com.mineza.core.db.dao.ChatDao_Repo
import com.mineza.core.db.dao.ChatMemberDao
import com.mineza.core.db.dao.ChatMemberDao_Repo
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_Repo
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao_Repo
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao_Repo
import com.mineza.core.db.dao.ClazzContentJoinDao
import com.mineza.core.db.dao.ClazzContentJoinDao_Repo
import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzDao_Repo
import com.mineza.core.db.dao.ClazzEnrolmentDao
import com.mineza.core.db.dao.ClazzEnrolmentDao_Repo
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_Repo
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_Repo
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.CommentsDao_Repo
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.ContainerDao_Repo
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContentCategoryDao
import com.mineza.core.db.dao.ContentCategoryDao_Repo
import com.mineza.core.db.dao.ContentCategorySchemaDao
import com.mineza.core.db.dao.ContentCategorySchemaDao_Repo
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_Repo
import com.mineza.core.db.dao.ContentEntryDao
import com.mineza.core.db.dao.ContentEntryDao_Repo
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_Repo
import com.mineza.core.db.dao.ContentEntryPictureDao
import com.mineza.core.db.dao.ContentEntryPictureDao_Repo
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_Repo
import com.mineza.core.db.dao.ContentJobDao
import com.mineza.core.db.dao.ContentJobItemDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_Repo
import com.mineza.core.db.dao.CourseAssignmentMarkDao
import com.mineza.core.db.dao.CourseAssignmentMarkDao_Repo
import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao
import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao_Repo
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao_Repo
import com.mineza.core.db.dao.CourseBlockDao
import com.mineza.core.db.dao.CourseBlockDao_Repo
import com.mineza.core.db.dao.CourseDiscussionDao
import com.mineza.core.db.dao.CourseDiscussionDao_Repo
import com.mineza.core.db.dao.CourseGroupMemberDao
import com.mineza.core.db.dao.CourseGroupMemberDao_Repo
import com.mineza.core.db.dao.CourseGroupSetDao
import com.mineza.core.db.dao.CourseGroupSetDao_Repo
import com.mineza.core.db.dao.CoursePictureDao
import com.mineza.core.db.dao.CoursePictureDao_Repo
import com.mineza.core.db.dao.CourseTerminologyDao
import com.mineza.core.db.dao.CourseTerminologyDao_Repo
import com.mineza.core.db.dao.DiscussionPostDao
import com.mineza.core.db.dao.DiscussionPostDao_Repo
import com.mineza.core.db.dao.DiscussionTopicDao
import com.mineza.core.db.dao.DiscussionTopicDao_Repo
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.EntityRoleDao_Repo
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.ErrorReportDao_Repo
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.GroupLearningSessionDao_Repo
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_Repo
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_Repo
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageDao_Repo
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LanguageVariantDao_Repo
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupDao_Repo
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LearnerGroupMemberDao_Repo
import com.mineza.core.db.dao.LeavingReasonDao
import com.mineza.core.db.dao.LeavingReasonDao_Repo
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.MessageDao
import com.mineza.core.db.dao.MessageDao_Repo
import com.mineza.core.db.dao.MessageReadDao
import com.mineza.core.db.dao.MessageReadDao_Repo
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.PersonAuth2Dao_Repo
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_Repo
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.PersonGroupDao_Repo
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_Repo
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.PersonParentJoinDao_Repo
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_Repo
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_Repo
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_Repo
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_Repo
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_Repo
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ScopedGrantDao_Repo
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_Repo
import com.mineza.core.db.dao.SiteTermsDao
import com.mineza.core.db.dao.SiteTermsDao_Repo
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_Repo
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_Repo
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.StatementDao_Repo
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.UserSessionDao_Repo
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.VerbDao_Repo
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XLangMapEntryDao_Repo
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.XObjectDao_Repo
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DummyInvalidationTracker
import com.mineza.door.RepositoryConfig
import com.mineza.door.RepositoryConnectivityListener
import com.mineza.door.RepositoryHelper
import com.mineza.door.replication.makeNewSubscriptionManager
import com.mineza.door.replication.ReplicationSubscriptionManager

import io.ktor.client.HttpClient

/**
 * Repository for UmAppDatabase. DAOs annotated with @Repository are wrapped in their _Repo
 * implementations; all other DAOs throw when accessed.
 */
class UmAppDatabase_Repo(
        override val db: UmAppDatabase,
        dbUnwrapped: UmAppDatabase,
        override val config: RepositoryConfig,
        override val isRootRepository: Boolean = false
) : UmAppDatabase(), DoorDatabaseRepository {

    /**
     * Unwrapped database, kept apart from db: the DAO wrappers below are built from db and its
     * DAOs, while dbName and getInvalidationTracker read from this one. Nothing here requires the
     * two to differ, so a caller may pass the same object for both.
     */
    private val _db: UmAppDatabase = dbUnwrapped

    /**
     * Set only for a root repository whose config enables replication subscriptions. For example,
     * a repository created with the default isRootRepository = false gets null whatever config
     * says. Property initializers run top to bottom after the UmAppDatabase constructor, so this
     * call receives the repository before _repositoryHelper and the lazy DAO delegates further
     * down have been assigned. Keep that in mind before reordering fields.
     */
    override val replicationSubscriptionManager: ReplicationSubscriptionManager? = if(isRootRepository && config.useReplicationSubscription)
        this.makeNewSubscriptionManager()
    else
        null

    /**
     * Overrides the database hook that supplies an invalidation tracker and returns a dummy tied
     * to this repository instead of one watching real tables. Callers of getInvalidationTracker
     * below still get the unwrapped database's tracker, not this dummy.
     */
    override fun createInvalidationTracker(): InvalidationTracker{
        // Not used by repositories

        return DummyInvalidationTracker.createDummyInvalidationTracker(this)
    }

    /**
     * One helper per repository instance. It backs connectivityStatus and both listener methods,
     * so all three work on the same state. It is public, so outside code can reach that same
     * helper directly.
     */
    val _repositoryHelper = RepositoryHelper()

    /**
     * Built on each read from the unwrapped database's toString and the configured endpoint. For
     * example, if _db prints as D and the endpoint is E, the result is Repository for [D] - E. It
     * describes this repository and is separate from the _DB_NAME constant in the companion.
     */
    override val dbName: String
        get() = "Repository for [" + _db + "] - " + config.endpoint


    /**
     * Every read throws, so network node data is not reachable through the repository and has to
     * be read from the database itself.
     */
    override val networkNodeDao : NetworkNodeDao
        get() = throw IllegalStateException("NetworkNodeDao is not annotated with @Repository")

    /**
     * Created on first read and then cached, because Kotlin lazy is synchronized by default, so
     * every caller of personDao shares one wrapper. The wrapper receives db, this repository as
     * its parent, the local DAO taken from db, and the HTTP client, node id and endpoint as config
     * returns them at that moment. Every _Repo field below is built with the same six arguments in
     * the same order.
     */
    private val _PersonDao : PersonDao_Repo by lazy { 
        PersonDao_Repo(db, this, db.personDao, _httpClient, clientId, _endpoint)
    }
    /**
     * Typed as the plain DAO, so callers depend only on the UmAppDatabase interface and not on the
     * _Repo class behind it.
     */
    override val personDao: PersonDao
        get() = _PersonDao

    private val _ClazzDao : ClazzDao_Repo by lazy { 
        ClazzDao_Repo(db, this, db.clazzDao, _httpClient, clientId, _endpoint)
    }
    /**
     * Like every wrapped DAO here, the getter only forwards to the cached lazy field, so reading
     * it repeatedly never creates more than one ClazzDao_Repo.
     */
    override val clazzDao: ClazzDao
        get() = _ClazzDao

    private val _CourseBlockDao : CourseBlockDao_Repo by lazy { 
        CourseBlockDao_Repo(db, this, db.courseBlockDao, _httpClient, clientId, _endpoint)
    }
    override val courseBlockDao: CourseBlockDao
        get() = _CourseBlockDao

    private val _CourseTerminologyDao : CourseTerminologyDao_Repo by lazy { 
        CourseTerminologyDao_Repo(db, this, db.courseTerminologyDao, _httpClient, clientId, _endpoint)
    }
    override val courseTerminologyDao: CourseTerminologyDao
        get() = _CourseTerminologyDao

    private val _CourseGroupSetDao : CourseGroupSetDao_Repo by lazy { 
        CourseGroupSetDao_Repo(db, this, db.courseGroupSetDao, _httpClient, clientId, _endpoint)
    }
    override val courseGroupSetDao: CourseGroupSetDao
        get() = _CourseGroupSetDao

    private val _CourseGroupMemberDao : CourseGroupMemberDao_Repo by lazy { 
        CourseGroupMemberDao_Repo(db, this, db.courseGroupMemberDao, _httpClient, clientId, _endpoint)
    }
    override val courseGroupMemberDao: CourseGroupMemberDao
        get() = _CourseGroupMemberDao

    private val _ClazzEnrolmentDao : ClazzEnrolmentDao_Repo by lazy { 
        ClazzEnrolmentDao_Repo(db, this, db.clazzEnrolmentDao, _httpClient, clientId, _endpoint)
    }
    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = _ClazzEnrolmentDao

    private val _LeavingReasonDao : LeavingReasonDao_Repo by lazy { 
        LeavingReasonDao_Repo(db, this, db.leavingReasonDao, _httpClient, clientId, _endpoint)
    }
    override val leavingReasonDao: LeavingReasonDao
        get() = _LeavingReasonDao

    /**
     * The wrapper is built around db.contentEntryDao, so on its first use it also forces db to
     * produce that DAO.
     */
    private val _ContentEntryDao : ContentEntryDao_Repo by lazy { 
        ContentEntryDao_Repo(db, this, db.contentEntryDao, _httpClient, clientId, _endpoint)
    }
    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    private val _ContentEntryContentCategoryJoinDao : ContentEntryContentCategoryJoinDao_Repo by lazy { 
        ContentEntryContentCategoryJoinDao_Repo(db, this, db.contentEntryContentCategoryJoinDao, _httpClient, clientId, _endpoint)
    }
    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    private val _ContentEntryParentChildJoinDao : ContentEntryParentChildJoinDao_Repo by lazy { 
        ContentEntryParentChildJoinDao_Repo(db, this, db.contentEntryParentChildJoinDao, _httpClient, clientId, _endpoint)
    }
    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    private val _ContentEntryRelatedEntryJoinDao : ContentEntryRelatedEntryJoinDao_Repo by lazy { 
        ContentEntryRelatedEntryJoinDao_Repo(db, this, db.contentEntryRelatedEntryJoinDao, _httpClient, clientId, _endpoint)
    }
    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    private val _ClazzContentJoinDao : ClazzContentJoinDao_Repo by lazy { 
        ClazzContentJoinDao_Repo(db, this, db.clazzContentJoinDao, _httpClient, clientId, _endpoint)
    }
    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = _ClazzContentJoinDao

    private val _ContentCategorySchemaDao : ContentCategorySchemaDao_Repo by lazy { 
        ContentCategorySchemaDao_Repo(db, this, db.contentCategorySchemaDao, _httpClient, clientId, _endpoint)
    }
    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    private val _ContentCategoryDao : ContentCategoryDao_Repo by lazy { 
        ContentCategoryDao_Repo(db, this, db.contentCategoryDao, _httpClient, clientId, _endpoint)
    }
    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    private val _LanguageDao : LanguageDao_Repo by lazy { 
        LanguageDao_Repo(db, this, db.languageDao, _httpClient, clientId, _endpoint)
    }
    override val languageDao: LanguageDao
        get() = _LanguageDao

    private val _LanguageVariantDao : LanguageVariantDao_Repo by lazy { 
        LanguageVariantDao_Repo(db, this, db.languageVariantDao, _httpClient, clientId, _endpoint)
    }
    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    /**
     * Reads fail with IllegalStateException naming the DAO. This repository offers no wrapped
     * version of it.
     */
    override val scrapeQueueItemDao : ScrapeQueueItemDao
        get() = throw IllegalStateException("ScrapeQueueItemDao is not annotated with @Repository")

    /**
     * Throws like the other unsupported DAOs, whereas personAuth2Dao further down is wrapped and
     * can be read through the repository.
     */
    override val personAuthDao : PersonAuthDao
        get() = throw IllegalStateException("PersonAuthDao is not annotated with @Repository")

    private val _PersonGroupDao : PersonGroupDao_Repo by lazy { 
        PersonGroupDao_Repo(db, this, db.personGroupDao, _httpClient, clientId, _endpoint)
    }
    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    private val _PersonGroupMemberDao : PersonGroupMemberDao_Repo by lazy { 
        PersonGroupMemberDao_Repo(db, this, db.personGroupMemberDao, _httpClient, clientId, _endpoint)
    }
    override val personGroupMemberDao: PersonGroupMemberDao
        get() = _PersonGroupMemberDao

    private val _EntityRoleDao : EntityRoleDao_Repo by lazy { 
        EntityRoleDao_Repo(db, this, db.entityRoleDao, _httpClient, clientId, _endpoint)
    }
    override val entityRoleDao: EntityRoleDao
        get() = _EntityRoleDao

    private val _PersonPictureDao : PersonPictureDao_Repo by lazy { 
        PersonPictureDao_Repo(db, this, db.personPictureDao, _httpClient, clientId, _endpoint)
    }
    override val personPictureDao: PersonPictureDao
        get() = _PersonPictureDao

    /**
     * Unsupported here. The repository's own connectivityStatus property below is a separate Int
     * held by the helper and is not read through this DAO.
     */
    override val connectivityStatusDao : ConnectivityStatusDao
        get() = throw IllegalStateException("ConnectivityStatusDao is not annotated with @Repository")

    /**
     * containerDao is wrapped, but the container entry, entry-file, ETag and import-job DAOs that
     * follow all throw. Code that crosses from containers to those tables cannot do it through the
     * repository alone.
     */
    private val _ContainerDao : ContainerDao_Repo by lazy { 
        ContainerDao_Repo(db, this, db.containerDao, _httpClient, clientId, _endpoint)
    }
    override val containerDao: ContainerDao
        get() = _ContainerDao

    /**
     * Any read throws, so container entries are reachable only through the database.
     */
    override val containerEntryDao : ContainerEntryDao
        get() = throw IllegalStateException("ContainerEntryDao is not annotated with @Repository")

    /**
     * Throws on every read, like containerEntryDao above.
     */
    override val containerEntryFileDao : ContainerEntryFileDao
        get() = throw IllegalStateException("ContainerEntryFileDao is not annotated with @Repository")

    /**
     * Throws on every read; ETag data is not offered by the repository.
     */
    override val containerETagDao : ContainerETagDao
        get() = throw IllegalStateException("ContainerETagDao is not annotated with @Repository")

    private val _VerbDao : VerbDao_Repo by lazy { 
        VerbDao_Repo(db, this, db.verbDao, _httpClient, clientId, _endpoint)
    }
    override val verbDao: VerbDao
        get() = _VerbDao

    private val _XObjectDao : XObjectDao_Repo by lazy { 
        XObjectDao_Repo(db, this, db.xObjectDao, _httpClient, clientId, _endpoint)
    }
    override val xObjectDao: XObjectDao
        get() = _XObjectDao

    private val _ReportDao : ReportDao_Repo by lazy { 
        ReportDao_Repo(db, this, db.reportDao, _httpClient, clientId, _endpoint)
    }
    override val reportDao: ReportDao
        get() = _ReportDao

    /**
     * Import jobs are not wrapped, so this getter fails with IllegalStateException on every read.
     */
    override val containerImportJobDao : ContainerImportJobDao
        get() = throw IllegalStateException("ContainerImportJobDao is not annotated with @Repository")

    /**
     * Same lazy pattern as the other wrappers: the first read of statementDao creates
     * StatementDao_Repo around db.statementDao, and later reads reuse it.
     */
    private val _StatementDao : StatementDao_Repo by lazy { 
        StatementDao_Repo(db, this, db.statementDao, _httpClient, clientId, _endpoint)
    }
    override val statementDao: StatementDao
        get() = _StatementDao

    private val _ContextXObjectStatementJoinDao : ContextXObjectStatementJoinDao_Repo by lazy { 
        ContextXObjectStatementJoinDao_Repo(db, this, db.contextXObjectStatementJoinDao, _httpClient, clientId, _endpoint)
    }
    override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
        get() = _ContextXObjectStatementJoinDao

    private val _StateDao : StateDao_Repo by lazy { 
        StateDao_Repo(db, this, db.stateDao, _httpClient, clientId, _endpoint)
    }
    override val stateDao: StateDao
        get() = _StateDao

    private val _StateContentDao : StateContentDao_Repo by lazy { 
        StateContentDao_Repo(db, this, db.stateContentDao, _httpClient, clientId, _endpoint)
    }
    override val stateContentDao: StateContentDao
        get() = _StateContentDao

    private val _AgentDao : AgentDao_Repo by lazy { 
        AgentDao_Repo(db, this, db.agentDao, _httpClient, clientId, _endpoint)
    }
    override val agentDao: AgentDao
        get() = _AgentDao

    private val _LearnerGroupDao : LearnerGroupDao_Repo by lazy { 
        LearnerGroupDao_Repo(db, this, db.learnerGroupDao, _httpClient, clientId, _endpoint)
    }
    override val learnerGroupDao: LearnerGroupDao
        get() = _LearnerGroupDao

    private val _LearnerGroupMemberDao : LearnerGroupMemberDao_Repo by lazy { 
        LearnerGroupMemberDao_Repo(db, this, db.learnerGroupMemberDao, _httpClient, clientId, _endpoint)
    }
    override val learnerGroupMemberDao: LearnerGroupMemberDao
        get() = _LearnerGroupMemberDao

    private val _GroupLearningSessionDao : GroupLearningSessionDao_Repo by lazy { 
        GroupLearningSessionDao_Repo(db, this, db.groupLearningSessionDao, _httpClient, clientId, _endpoint)
    }
    override val groupLearningSessionDao: GroupLearningSessionDao
        get() = _GroupLearningSessionDao

    private val _ClazzLogAttendanceRecordDao : ClazzLogAttendanceRecordDao_Repo by lazy { 
        ClazzLogAttendanceRecordDao_Repo(db, this, db.clazzLogAttendanceRecordDao, _httpClient, clientId, _endpoint)
    }
    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao

    private val _ClazzLogDao : ClazzLogDao_Repo by lazy { 
        ClazzLogDao_Repo(db, this, db.clazzLogDao, _httpClient, clientId, _endpoint)
    }
    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao

    private val _ScheduleDao : ScheduleDao_Repo by lazy { 
        ScheduleDao_Repo(db, this, db.scheduleDao, _httpClient, clientId, _endpoint)
    }
    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao

    private val _HolidayCalendarDao : HolidayCalendarDao_Repo by lazy { 
        HolidayCalendarDao_Repo(db, this, db.holidayCalendarDao, _httpClient, clientId, _endpoint)
    }
    override val holidayCalendarDao: HolidayCalendarDao
        get() = _HolidayCalendarDao

    private val _HolidayDao : HolidayDao_Repo by lazy { 
        HolidayDao_Repo(db, this, db.holidayDao, _httpClient, clientId, _endpoint)
    }
    override val holidayDao: HolidayDao
        get() = _HolidayDao

    private val _SchoolDao : SchoolDao_Repo by lazy { 
        SchoolDao_Repo(db, this, db.schoolDao, _httpClient, clientId, _endpoint)
    }
    override val schoolDao: SchoolDao
        get() = _SchoolDao

    private val _XLangMapEntryDao : XLangMapEntryDao_Repo by lazy { 
        XLangMapEntryDao_Repo(db, this, db.xLangMapEntryDao, _httpClient, clientId, _endpoint)
    }
    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _XLangMapEntryDao

    /**
     * Throws on every read; locally available container data has no repository wrapper here.
     */
    override val locallyAvailableContainerDao : LocallyAvailableContainerDao
        get() = throw IllegalStateException("LocallyAvailableContainerDao is not annotated with @Repository")

    private val _SchoolMemberDao : SchoolMemberDao_Repo by lazy { 
        SchoolMemberDao_Repo(db, this, db.schoolMemberDao, _httpClient, clientId, _endpoint)
    }
    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao

    private val _ClazzAssignmentDao : ClazzAssignmentDao_Repo by lazy { 
        ClazzAssignmentDao_Repo(db, this, db.clazzAssignmentDao, _httpClient, clientId, _endpoint)
    }
    override val clazzAssignmentDao: ClazzAssignmentDao
        get() = _ClazzAssignmentDao

    private val _ClazzAssignmentContentJoinDao : ClazzAssignmentContentJoinDao_Repo by lazy { 
        ClazzAssignmentContentJoinDao_Repo(db, this, db.clazzAssignmentContentJoinDao, _httpClient, clientId, _endpoint)
    }
    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = _ClazzAssignmentContentJoinDao

    private val _ClazzAssignmentRollUpDao : ClazzAssignmentRollUpDao_Repo by lazy { 
        ClazzAssignmentRollUpDao_Repo(db, this, db.clazzAssignmentRollUpDao, _httpClient, clientId, _endpoint)
    }
    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get() = _ClazzAssignmentRollUpDao

    private val _CourseAssignmentSubmissionDao : CourseAssignmentSubmissionDao_Repo by lazy { 
        CourseAssignmentSubmissionDao_Repo(db, this, db.courseAssignmentSubmissionDao, _httpClient, clientId, _endpoint)
    }
    override val courseAssignmentSubmissionDao: CourseAssignmentSubmissionDao
        get() = _CourseAssignmentSubmissionDao

    private val _CourseAssignmentSubmissionAttachmentDao : CourseAssignmentSubmissionAttachmentDao_Repo by lazy { 
        CourseAssignmentSubmissionAttachmentDao_Repo(db, this, db.courseAssignmentSubmissionAttachmentDao, _httpClient, clientId, _endpoint)
    }
    override val courseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao
        get() = _CourseAssignmentSubmissionAttachmentDao

    private val _CourseAssignmentMarkDao : CourseAssignmentMarkDao_Repo by lazy { 
        CourseAssignmentMarkDao_Repo(db, this, db.courseAssignmentMarkDao, _httpClient, clientId, _endpoint)
    }
    override val courseAssignmentMarkDao: CourseAssignmentMarkDao
        get() = _CourseAssignmentMarkDao

    private val _CommentsDao : CommentsDao_Repo by lazy { 
        CommentsDao_Repo(db, this, db.commentsDao, _httpClient, clientId, _endpoint)
    }
    override val commentsDao: CommentsDao
        get() = _CommentsDao

    /**
     * Throws on every read, so sync node data must be read from the database itself.
     */
    override val syncNodeDao : SyncNodeDao
        get() = throw IllegalStateException("SyncNodeDao is not annotated with @Repository")

    private val _SiteDao : SiteDao_Repo by lazy { 
        SiteDao_Repo(db, this, db.siteDao, _httpClient, clientId, _endpoint)
    }
    override val siteDao: SiteDao
        get() = _SiteDao

    private val _SiteTermsDao : SiteTermsDao_Repo by lazy { 
        SiteTermsDao_Repo(db, this, db.siteTermsDao, _httpClient, clientId, _endpoint)
    }
    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao

    private val _PersonParentJoinDao : PersonParentJoinDao_Repo by lazy { 
        PersonParentJoinDao_Repo(db, this, db.personParentJoinDao, _httpClient, clientId, _endpoint)
    }
    override val personParentJoinDao: PersonParentJoinDao
        get() = _PersonParentJoinDao

    private val _ScopedGrantDao : ScopedGrantDao_Repo by lazy { 
        ScopedGrantDao_Repo(db, this, db.scopedGrantDao, _httpClient, clientId, _endpoint)
    }
    override val scopedGrantDao: ScopedGrantDao
        get() = _ScopedGrantDao

    private val _ErrorReportDao : ErrorReportDao_Repo by lazy { 
        ErrorReportDao_Repo(db, this, db.errorReportDao, _httpClient, clientId, _endpoint)
    }
    override val errorReportDao: ErrorReportDao
        get() = _ErrorReportDao

    private val _PersonAuth2Dao : PersonAuth2Dao_Repo by lazy { 
        PersonAuth2Dao_Repo(db, this, db.personAuth2Dao, _httpClient, clientId, _endpoint)
    }
    override val personAuth2Dao: PersonAuth2Dao
        get() = _PersonAuth2Dao

    private val _UserSessionDao : UserSessionDao_Repo by lazy { 
        UserSessionDao_Repo(db, this, db.userSessionDao, _httpClient, clientId, _endpoint)
    }
    override val userSessionDao: UserSessionDao
        get() = _UserSessionDao

    /**
     * Reading this getter always throws IllegalStateException. The same holds for contentJobDao
     * right below.
     */
    override val contentJobItemDao : ContentJobItemDao
        get() = throw IllegalStateException("ContentJobItemDao is not annotated with @Repository")

    /**
     * Throws on every read, like contentJobItemDao above.
     */
    override val contentJobDao : ContentJobDao
        get() = throw IllegalStateException("ContentJobDao is not annotated with @Repository")

    private val _CoursePictureDao : CoursePictureDao_Repo by lazy { 
        CoursePictureDao_Repo(db, this, db.coursePictureDao, _httpClient, clientId, _endpoint)
    }
    override val coursePictureDao: CoursePictureDao
        get() = _CoursePictureDao

    private val _ContentEntryPictureDao : ContentEntryPictureDao_Repo by lazy { 
        ContentEntryPictureDao_Repo(db, this, db.contentEntryPictureDao, _httpClient, clientId, _endpoint)
    }
    override val contentEntryPictureDao: ContentEntryPictureDao
        get() = _ContentEntryPictureDao

    private val _ChatDao : ChatDao_Repo by lazy { 
        ChatDao_Repo(db, this, db.chatDao, _httpClient, clientId, _endpoint)
    }
    override val chatDao: ChatDao
        get() = _ChatDao

    private val _ChatMemberDao : ChatMemberDao_Repo by lazy { 
        ChatMemberDao_Repo(db, this, db.chatMemberDao, _httpClient, clientId, _endpoint)
    }
    override val chatMemberDao: ChatMemberDao
        get() = _ChatMemberDao

    private val _MessageDao : MessageDao_Repo by lazy { 
        MessageDao_Repo(db, this, db.messageDao, _httpClient, clientId, _endpoint)
    }
    override val messageDao: MessageDao
        get() = _MessageDao

    private val _MessageReadDao : MessageReadDao_Repo by lazy { 
        MessageReadDao_Repo(db, this, db.messageReadDao, _httpClient, clientId, _endpoint)
    }
    override val messageReadDao: MessageReadDao
        get() = _MessageReadDao

    private val _CourseDiscussionDao : CourseDiscussionDao_Repo by lazy { 
        CourseDiscussionDao_Repo(db, this, db.courseDiscussionDao, _httpClient, clientId, _endpoint)
    }
    override val courseDiscussionDao: CourseDiscussionDao
        get() = _CourseDiscussionDao

    private val _DiscussionTopicDao : DiscussionTopicDao_Repo by lazy { 
        DiscussionTopicDao_Repo(db, this, db.discussionTopicDao, _httpClient, clientId, _endpoint)
    }
    override val discussionTopicDao: DiscussionTopicDao
        get() = _DiscussionTopicDao

    private val _DiscussionPostDao : DiscussionPostDao_Repo by lazy { 
        DiscussionPostDao_Repo(db, this, db.discussionPostDao, _httpClient, clientId, _endpoint)
    }
    override val discussionPostDao: DiscussionPostDao
        get() = _DiscussionPostDao

    /**
     * Private getter that reads config on each call. A wrapper receives the String value current
     * when it is created and keeps that value.
     */
    private val _endpoint: String
        get() = config.endpoint

    /**
     * Public getter over config.httpClient. Each wrapper gets whatever client config returns at
     * the moment that wrapper is first created.
     */
    val _httpClient: HttpClient
        get() = config.httpClient

    /**
     * Node id from config, passed to every wrapper as its clientId argument.
     */
    val clientId: Long
        get() = config.nodeId


    /**
     * Always throws IllegalStateException. Tables can only be cleared on the database itself, not
     * through this repository.
     */
    override fun clearAllTables() {
        throw IllegalStateException("Cannot use a repository to clearAllTables!")
    }

    /**
     * Context object from config, typed as Any, so callers must cast it before using it as a
     * specific type.
     */
    val context: Any
        get() = config.context


    /**
     * Not stored in this class. Reads and writes go straight to _repositoryHelper, so the value
     * lives as long as that helper and is shared by everything using it.
     */
    override var connectivityStatus: Int
        get()= _repositoryHelper.connectivityStatus
        set(value) {
            _repositoryHelper.connectivityStatus = value
        }

    /**
     * Delegates to the same helper that holds connectivityStatus. How a registered listener is
     * held, and when it is notified, is up to RepositoryHelper.
     */
    override fun addWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        _repositoryHelper.addWeakConnectivityListener(listener)
    }

    /**
     * Removes through the same helper. A listener must be removed on the same repository instance
     * it was added to, since every instance has its own helper.
     */
    override fun removeWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        _repositoryHelper.removeWeakConnectivityListener(listener)
    }

    /**
     * Fails with IllegalAccessException rather than the IllegalStateException used elsewhere in
     * this class, so a catch for IllegalStateException alone will not intercept it. A repository
     * has no SQLite connection of its own to open.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        throw IllegalAccessException("Cannot use open helper on repository")
    }

    /**
     * Returns the unwrapped database's tracker, not the dummy made by createInvalidationTracker.
     * Observers added through this getter attach to the real database's tracker.
     */
    override fun getInvalidationTracker(): InvalidationTracker {
        return this._db.invalidationTracker
    }

    /**
     * Holds a compile-time constant readable as UmAppDatabase_Repo._DB_NAME without an instance.
     * It is distinct from the per-instance dbName string built above.
     */
    companion object {
        const val _DB_NAME = "UmAppDatabase"
    }

}
