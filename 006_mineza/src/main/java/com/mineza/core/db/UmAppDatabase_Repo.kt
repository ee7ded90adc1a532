/*
 * Presents a remote-backed view of UmAppDatabase that callers can use wherever a UmAppDatabase is
 * expected. Each DAO that has a repository variant is exposed through a lazily built _Repo
 * wrapper. That wrapper receives the wrapped database, this repository, the database's own DAO of
 * the same kind, and the HTTP client, node id and endpoint read from the RepositoryConfig. DAOs
 * without a repository variant throw IllegalStateException when read. Connectivity status and
 * listeners are delegated to one RepositoryHelper per instance. Table creation and clearing are
 * refused, and transactions are rewrapped so DAO calls inside them still go through a repository.
 */
package com.mineza.core.db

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
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao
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
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_Repo
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_Repo
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ScopedGrantDao_Repo
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_Repo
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
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.RepositoryConfig
import com.mineza.door.RepositoryConnectivityListener
import com.mineza.door.RepositoryHelper
import com.mineza.door.ext.wrapDbAsRepositoryForTransaction
import com.mineza.door.replication.makeNewSubscriptionManager
import com.mineza.door.replication.ReplicationSubscriptionManager

import io.ktor.client.HttpClient

import kotlin.reflect.KClass

/**
 * Subclasses UmAppDatabase and also implements DoorDatabaseRepository, so the same object can be
 * passed anywhere either type is expected. The overridden db is what every _Repo DAO is built
 * around and where each gets its underlying DAO. dbUnwrapped is kept separately and, in this
 * class, only appears in dbName. isRootRepository defaults to false, and only a root repository
 * can own a replication subscription manager.
 */
class UmAppDatabase_Repo(override val db: UmAppDatabase, dbUnwrapped: UmAppDatabase, val config: RepositoryConfig,
                               val isRootRepository: Boolean = false)
    : UmAppDatabase(), DoorDatabaseRepository {

    /**
     * Holds the unwrapped database passed in. It is read only when building dbName, never for DAO
     * access, so swapping it does not change which DAOs the repository delegates to.
     */
    private val _db = dbUnwrapped

    /**
     * Non-null only when both isRootRepository and config.useReplicationSubscription are true. For
     * example, a repository built with the default isRootRepository = false gets null even if the
     * config asks for replication subscriptions. Readers must therefore null-check it. It is
     * created once, when the instance is constructed, not lazily like the DAOs.
     */
    val replicationSubscriptionManager = if(isRootRepository && config.useReplicationSubscription) {
        makeNewSubscriptionManager()
    }else {
        null
    }

    /**
     * Owns the connectivity status and listener registrations for this repository instance.
     * connectivityStatus and the two listener methods below are thin pass-throughs to it, so this
     * object is the single place that state lives.
     */
    val _repositoryHelper = RepositoryHelper()

    /**
     * Built on first access and cached by Kotlin's lazy delegate, which is synchronized by
     * default, so concurrent first reads still produce one instance. Every DAO below follows the
     * same six-argument pattern. _httpClient, clientId and _endpoint are getters over config, so
     * they are read at the moment the wrapper is created. The second argument is this repository,
     * which gives the wrapper a route back to the helper-backed connectivity state.
     */
    val _PersonDao: PersonDao_Repo by lazy {
        PersonDao_Repo(db, this,  db.personDao, _httpClient, clientId, _endpoint)
    }


    val _ClazzDao: ClazzDao_Repo by lazy {
        ClazzDao_Repo(db, this,  db.clazzDao, _httpClient, clientId, _endpoint)
    }


    val _CourseBlockDao: CourseBlockDao_Repo by lazy {
        CourseBlockDao_Repo(db, this,  db.courseBlockDao, _httpClient, clientId, _endpoint)
    }


    val _CourseTerminologyDao: CourseTerminologyDao_Repo by lazy {
        CourseTerminologyDao_Repo(db, this,  db.courseTerminologyDao, _httpClient, clientId, _endpoint)
    }


    val _CourseGroupSetDao: CourseGroupSetDao_Repo by lazy {
        CourseGroupSetDao_Repo(db, this,  db.courseGroupSetDao, _httpClient, clientId, _endpoint)
    }


    val _CourseGroupMemberDao: CourseGroupMemberDao_Repo by lazy {
        CourseGroupMemberDao_Repo(db, this,  db.courseGroupMemberDao, _httpClient, clientId, _endpoint)
    }


    val _ClazzEnrolmentDao: ClazzEnrolmentDao_Repo by lazy {
        ClazzEnrolmentDao_Repo(db, this,  db.clazzEnrolmentDao, _httpClient, clientId, _endpoint)
    }


    val _LeavingReasonDao: LeavingReasonDao_Repo by lazy {
        LeavingReasonDao_Repo(db, this,  db.leavingReasonDao, _httpClient, clientId, _endpoint)
    }


    /**
     * Like every other wrapper here, it is paired with the DAO of the same kind taken from db.
     * Passing a different DAO property by mistake would compile only if the types matched, so the
     * pairing must be kept when new entries are added.
     */
    val _ContentEntryDao: ContentEntryDao_Repo by lazy {
        ContentEntryDao_Repo(db, this,  db.contentEntryDao, _httpClient, clientId, _endpoint)
    }


    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_Repo by lazy {
        ContentEntryContentCategoryJoinDao_Repo(db, this,  db.contentEntryContentCategoryJoinDao, _httpClient, clientId, _endpoint)
    }


    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_Repo by lazy {
        ContentEntryParentChildJoinDao_Repo(db, this,  db.contentEntryParentChildJoinDao, _httpClient, clientId, _endpoint)
    }


    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_Repo by lazy {
        ContentEntryRelatedEntryJoinDao_Repo(db, this,  db.contentEntryRelatedEntryJoinDao, _httpClient, clientId, _endpoint)
    }


    val _ClazzContentJoinDao: ClazzContentJoinDao_Repo by lazy {
        ClazzContentJoinDao_Repo(db, this,  db.clazzContentJoinDao, _httpClient, clientId, _endpoint)
    }


    val _ContentCategorySchemaDao: ContentCategorySchemaDao_Repo by lazy {
        ContentCategorySchemaDao_Repo(db, this,  db.contentCategorySchemaDao, _httpClient, clientId, _endpoint)
    }


    val _ContentCategoryDao: ContentCategoryDao_Repo by lazy {
        ContentCategoryDao_Repo(db, this,  db.contentCategoryDao, _httpClient, clientId, _endpoint)
    }


    val _LanguageDao: LanguageDao_Repo by lazy {
        LanguageDao_Repo(db, this,  db.languageDao, _httpClient, clientId, _endpoint)
    }


    val _LanguageVariantDao: LanguageVariantDao_Repo by lazy {
        LanguageVariantDao_Repo(db, this,  db.languageVariantDao, _httpClient, clientId, _endpoint)
    }


    /**
     * Group and membership wrappers are independent lazy values. Reading personGroupDao does not
     * also build _PersonGroupMemberDao; each is constructed only when its own property is first
     * read.
     */
    val _PersonGroupDao: PersonGroupDao_Repo by lazy {
        PersonGroupDao_Repo(db, this,  db.personGroupDao, _httpClient, clientId, _endpoint)
    }


    val _PersonGroupMemberDao: PersonGroupMemberDao_Repo by lazy {
        PersonGroupMemberDao_Repo(db, this,  db.personGroupMemberDao, _httpClient, clientId, _endpoint)
    }


    val _EntityRoleDao: EntityRoleDao_Repo by lazy {
        EntityRoleDao_Repo(db, this,  db.entityRoleDao, _httpClient, clientId, _endpoint)
    }


    val _PersonPictureDao: PersonPictureDao_Repo by lazy {
        PersonPictureDao_Repo(db, this,  db.personPictureDao, _httpClient, clientId, _endpoint)
    }


    val _ContainerDao: ContainerDao_Repo by lazy {
        ContainerDao_Repo(db, this,  db.containerDao, _httpClient, clientId, _endpoint)
    }


    val _VerbDao: VerbDao_Repo by lazy {
        VerbDao_Repo(db, this,  db.verbDao, _httpClient, clientId, _endpoint)
    }


    val _XObjectDao: XObjectDao_Repo by lazy {
        XObjectDao_Repo(db, this,  db.xObjectDao, _httpClient, clientId, _endpoint)
    }


    val _ReportDao: ReportDao_Repo by lazy {
        ReportDao_Repo(db, this,  db.reportDao, _httpClient, clientId, _endpoint)
    }


    /**
     * Statement-related wrappers such as this one, the join, state and agent DAOs are built the
     * same way as the rest. None of them is created at construction time, so an unused DAO costs
     * nothing.
     */
    val _StatementDao: StatementDao_Repo by lazy {
        StatementDao_Repo(db, this,  db.statementDao, _httpClient, clientId, _endpoint)
    }


    val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao_Repo by lazy {
        ContextXObjectStatementJoinDao_Repo(db, this,  db.contextXObjectStatementJoinDao, _httpClient, clientId, _endpoint)
    }


    val _StateDao: StateDao_Repo by lazy {
        StateDao_Repo(db, this,  db.stateDao, _httpClient, clientId, _endpoint)
    }


    val _StateContentDao: StateContentDao_Repo by lazy {
        StateContentDao_Repo(db, this,  db.stateContentDao, _httpClient, clientId, _endpoint)
    }


    val _AgentDao: AgentDao_Repo by lazy {
        AgentDao_Repo(db, this,  db.agentDao, _httpClient, clientId, _endpoint)
    }


    val _LearnerGroupDao: LearnerGroupDao_Repo by lazy {
        LearnerGroupDao_Repo(db, this,  db.learnerGroupDao, _httpClient, clientId, _endpoint)
    }


    val _LearnerGroupMemberDao: LearnerGroupMemberDao_Repo by lazy {
        LearnerGroupMemberDao_Repo(db, this,  db.learnerGroupMemberDao, _httpClient, clientId, _endpoint)
    }


    val _GroupLearningSessionDao: GroupLearningSessionDao_Repo by lazy {
        GroupLearningSessionDao_Repo(db, this,  db.groupLearningSessionDao, _httpClient, clientId, _endpoint)
    }


    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao_Repo by lazy {
        ClazzLogAttendanceRecordDao_Repo(db, this,  db.clazzLogAttendanceRecordDao, _httpClient, clientId, _endpoint)
    }


    val _ClazzLogDao: ClazzLogDao_Repo by lazy {
        ClazzLogDao_Repo(db, this,  db.clazzLogDao, _httpClient, clientId, _endpoint)
    }


    val _ScheduleDao: ScheduleDao_Repo by lazy {
        ScheduleDao_Repo(db, this,  db.scheduleDao, _httpClient, clientId, _endpoint)
    }


    val _HolidayCalendarDao: HolidayCalendarDao_Repo by lazy {
        HolidayCalendarDao_Repo(db, this,  db.holidayCalendarDao, _httpClient, clientId, _endpoint)
    }


    val _HolidayDao: HolidayDao_Repo by lazy {
        HolidayDao_Repo(db, this,  db.holidayDao, _httpClient, clientId, _endpoint)
    }


    val _SchoolDao: SchoolDao_Repo by lazy {
        SchoolDao_Repo(db, this,  db.schoolDao, _httpClient, clientId, _endpoint)
    }


    val _XLangMapEntryDao: XLangMapEntryDao_Repo by lazy {
        XLangMapEntryDao_Repo(db, this,  db.xLangMapEntryDao, _httpClient, clientId, _endpoint)
    }


    val _SchoolMemberDao: SchoolMemberDao_Repo by lazy {
        SchoolMemberDao_Repo(db, this,  db.schoolMemberDao, _httpClient, clientId, _endpoint)
    }


    val _ClazzAssignmentDao: ClazzAssignmentDao_Repo by lazy {
        ClazzAssignmentDao_Repo(db, this,  db.clazzAssignmentDao, _httpClient, clientId, _endpoint)
    }


    val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao_Repo by lazy {
        ClazzAssignmentContentJoinDao_Repo(db, this,  db.clazzAssignmentContentJoinDao, _httpClient, clientId, _endpoint)
    }


    val _ClazzAssignmentRollUpDao: ClazzAssignmentRollUpDao_Repo by lazy {
        ClazzAssignmentRollUpDao_Repo(db, this,  db.clazzAssignmentRollUpDao, _httpClient, clientId, _endpoint)
    }


    val _CourseAssignmentSubmissionDao: CourseAssignmentSubmissionDao_Repo by lazy {
        CourseAssignmentSubmissionDao_Repo(db, this,  db.courseAssignmentSubmissionDao, _httpClient, clientId, _endpoint)
    }


    val _CourseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao_Repo by lazy {
        CourseAssignmentSubmissionAttachmentDao_Repo(db, this,  db.courseAssignmentSubmissionAttachmentDao, _httpClient, clientId, _endpoint)
    }


    val _CourseAssignmentMarkDao: CourseAssignmentMarkDao_Repo by lazy {
        CourseAssignmentMarkDao_Repo(db, this,  db.courseAssignmentMarkDao, _httpClient, clientId, _endpoint)
    }


    val _CommentsDao: CommentsDao_Repo by lazy {
        CommentsDao_Repo(db, this,  db.commentsDao, _httpClient, clientId, _endpoint)
    }


    val _SiteDao: SiteDao_Repo by lazy {
        SiteDao_Repo(db, this,  db.siteDao, _httpClient, clientId, _endpoint)
    }


    /**
     * Same lazy pattern. It is exposed through siteTermsDao further down, which returns this value
     * typed as SiteTermsDao.
     */
    val _SiteTermsDao: SiteTermsDao_Repo by lazy {
        SiteTermsDao_Repo(db, this,  db.siteTermsDao, _httpClient, clientId, _endpoint)
    }


    val _PersonParentJoinDao: PersonParentJoinDao_Repo by lazy {
        PersonParentJoinDao_Repo(db, this,  db.personParentJoinDao, _httpClient, clientId, _endpoint)
    }


    val _ScopedGrantDao: ScopedGrantDao_Repo by lazy {
        ScopedGrantDao_Repo(db, this,  db.scopedGrantDao, _httpClient, clientId, _endpoint)
    }


    val _ErrorReportDao: ErrorReportDao_Repo by lazy {
        ErrorReportDao_Repo(db, this,  db.errorReportDao, _httpClient, clientId, _endpoint)
    }


    val _PersonAuth2Dao: PersonAuth2Dao_Repo by lazy {
        PersonAuth2Dao_Repo(db, this,  db.personAuth2Dao, _httpClient, clientId, _endpoint)
    }


    val _UserSessionDao: UserSessionDao_Repo by lazy {
        UserSessionDao_Repo(db, this,  db.userSessionDao, _httpClient, clientId, _endpoint)
    }


    val _CoursePictureDao: CoursePictureDao_Repo by lazy {
        CoursePictureDao_Repo(db, this,  db.coursePictureDao, _httpClient, clientId, _endpoint)
    }


    val _ContentEntryPictureDao: ContentEntryPictureDao_Repo by lazy {
        ContentEntryPictureDao_Repo(db, this,  db.contentEntryPictureDao, _httpClient, clientId, _endpoint)
    }


    val _ChatDao: ChatDao_Repo by lazy {
        ChatDao_Repo(db, this,  db.chatDao, _httpClient, clientId, _endpoint)
    }


    val _ChatMemberDao: ChatMemberDao_Repo by lazy {
        ChatMemberDao_Repo(db, this,  db.chatMemberDao, _httpClient, clientId, _endpoint)
    }


    val _MessageDao: MessageDao_Repo by lazy {
        MessageDao_Repo(db, this,  db.messageDao, _httpClient, clientId, _endpoint)
    }


    val _MessageReadDao: MessageReadDao_Repo by lazy {
        MessageReadDao_Repo(db, this,  db.messageReadDao, _httpClient, clientId, _endpoint)
    }


    val _CourseDiscussionDao: CourseDiscussionDao_Repo by lazy {
        CourseDiscussionDao_Repo(db, this,  db.courseDiscussionDao, _httpClient, clientId, _endpoint)
    }


    val _DiscussionTopicDao: DiscussionTopicDao_Repo by lazy {
        DiscussionTopicDao_Repo(db, this,  db.discussionTopicDao, _httpClient, clientId, _endpoint)
    }


    /**
     * This is the last lazily built wrapper. Adding a new repository DAO means adding a lazy field
     * like this one and a matching override below that returns it; otherwise the property falls
     * back to whatever the superclass declares.
     */
    val _DiscussionPostDao: DiscussionPostDao_Repo by lazy {
        DiscussionPostDao_Repo(db, this,  db.discussionPostDao, _httpClient, clientId, _endpoint)
    }


    /**
     * Returns the companion's TABLE_ID_MAP, which is built with an empty mapOf(). Any lookup by
     * table name therefore yields null rather than an id.
     */
    override val tableIdMap: Map<String, Int>
        get() = TABLE_ID_MAP

    /**
     * Built from the unwrapped database's string form and the configured endpoint, giving
     * "Repository for [<db>] - <endpoint>". It is a getter, so it is rebuilt on every read and
     * reflects whatever config.endpoint returns at that time.
     */
    override val dbName: String
        get() = "Repository for [$_db] - ${config.endpoint}"

    /**
     * Returns a fixed constant on every read rather than asking either wrapped database for its
     * version.
     */
    override val dbVersion: Int
        get() = 106

    /**
     * Every read throws IllegalStateException, with no fallback to db.networkNodeDao. Code that
     * may receive this repository as a plain UmAppDatabase must not touch this property and needs
     * the database itself for this DAO.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = throw IllegalStateException("NetworkNodeDao is not annotated with @Repository")

    /**
     * Returns the lazy _PersonDao wrapper typed as the plain PersonDao. Callers cannot tell it is
     * a repository DAO, and the first read here is what triggers its construction.
     */
    override val personDao: PersonDao
        get() = _PersonDao

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    override val courseBlockDao: CourseBlockDao
        get() = _CourseBlockDao

    override val courseTerminologyDao: CourseTerminologyDao
        get() = _CourseTerminologyDao

    override val courseGroupSetDao: CourseGroupSetDao
        get() = _CourseGroupSetDao

    override val courseGroupMemberDao: CourseGroupMemberDao
        get() = _CourseGroupMemberDao

    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = _ClazzEnrolmentDao

    override val leavingReasonDao: LeavingReasonDao
        get() = _LeavingReasonDao

    /**
     * As with the other wrapper-backed overrides, the getter adds no logic of its own. Repeated
     * reads return the same cached _Repo instance.
     */
    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = _ClazzContentJoinDao

    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    override val languageDao: LanguageDao
        get() = _LanguageDao

    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = throw IllegalStateException("ScrapeQueueItemDao is not annotated with @Repository")

    /**
     * Only personAuthDao throws here; personAuth2Dao further down is wrapper-backed. Code that
     * switches between the two through this repository will only work with the second.
     */
    override val personAuthDao: PersonAuthDao
        get() = throw IllegalStateException("PersonAuthDao is not annotated with @Repository")

    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    override val personGroupMemberDao: PersonGroupMemberDao
        get() = _PersonGroupMemberDao

    override val entityRoleDao: EntityRoleDao
        get() = _EntityRoleDao

    override val personPictureDao: PersonPictureDao
        get() = _PersonPictureDao

    override val scrapeRunDao: ScrapeRunDao
        get() = throw IllegalStateException("ScrapeRunDao is not annotated with @Repository")

    /**
     * Connectivity status is not available as a DAO through this object. The helper-backed
     * connectivityStatus property further down is how this repository exposes it.
     */
    override val connectivityStatusDao: ConnectivityStatusDao
        get() = throw IllegalStateException("ConnectivityStatusDao is not annotated with @Repository")

    override val containerDao: ContainerDao
        get() = _ContainerDao

    /**
     * The three container entry, file and ETag DAOs all throw, while containerDao above is
     * wrapper-backed. Container rows can be reached through the repository, but their entries and
     * files only through the database.
     */
    override val containerEntryDao: ContainerEntryDao
        get() = throw IllegalStateException("ContainerEntryDao is not annotated with @Repository")

    override val containerEntryFileDao: ContainerEntryFileDao
        get() = throw IllegalStateException("ContainerEntryFileDao is not annotated with @Repository")

    override val containerETagDao: ContainerETagDao
        get() = throw IllegalStateException("ContainerETagDao is not annotated with @Repository")

    override val verbDao: VerbDao
        get() = _VerbDao

    override val xObjectDao: XObjectDao
        get() = _XObjectDao

    override val reportDao: ReportDao
        get() = _ReportDao

    override val containerImportJobDao: ContainerImportJobDao
        get() = throw IllegalStateException("ContainerImportJobDao is not annotated with @Repository")

    override val statementDao: StatementDao
        get() = _StatementDao

    override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
        get() = _ContextXObjectStatementJoinDao

    override val stateDao: StateDao
        get() = _StateDao

    override val stateContentDao: StateContentDao
        get() = _StateContentDao

    override val agentDao: AgentDao
        get() = _AgentDao

    override val learnerGroupDao: LearnerGroupDao
        get() = _LearnerGroupDao

    override val learnerGroupMemberDao: LearnerGroupMemberDao
        get() = _LearnerGroupMemberDao

    override val groupLearningSessionDao: GroupLearningSessionDao
        get() = _GroupLearningSessionDao

    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao

    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao

    /**
     * All three custom field DAOs throw on read. Any screen that reads custom fields through this
     * repository fails on the first access, not at construction.
     */
    override val customFieldDao: CustomFieldDao
        get() = throw IllegalStateException("CustomFieldDao is not annotated with @Repository")

    override val customFieldValueDao: CustomFieldValueDao
        get() = throw IllegalStateException("CustomFieldValueDao is not annotated with @Repository")

    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = throw IllegalStateException("CustomFieldValueOptionDao is not annotated with @Repository")

    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao

    override val scheduledCheckDao: ScheduledCheckDao
        get() = throw IllegalStateException("ScheduledCheckDao is not annotated with @Repository")

    override val holidayCalendarDao: HolidayCalendarDao
        get() = _HolidayCalendarDao

    override val holidayDao: HolidayDao
        get() = _HolidayDao

    override val schoolDao: SchoolDao
        get() = _SchoolDao

    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _XLangMapEntryDao

    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = throw IllegalStateException("LocallyAvailableContainerDao is not annotated with @Repository")

    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao

    override val clazzAssignmentDao: ClazzAssignmentDao
        get() = _ClazzAssignmentDao

    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = _ClazzAssignmentContentJoinDao

    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get() = _ClazzAssignmentRollUpDao

    override val courseAssignmentSubmissionDao: CourseAssignmentSubmissionDao
        get() = _CourseAssignmentSubmissionDao

    override val courseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao
        get() = _CourseAssignmentSubmissionAttachmentDao

    override val courseAssignmentMarkDao: CourseAssignmentMarkDao
        get() = _CourseAssignmentMarkDao

    override val commentsDao: CommentsDao
        get() = _CommentsDao

    /**
     * Throws on every read. This repository has no sync-node DAO of its own.
     */
    override val syncNodeDao: SyncNodeDao
        get() = throw IllegalStateException("SyncNodeDao is not annotated with @Repository")

    override val siteDao: SiteDao
        get() = _SiteDao

    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao

    override val personParentJoinDao: PersonParentJoinDao
        get() = _PersonParentJoinDao

    override val scopedGrantDao: ScopedGrantDao
        get() = _ScopedGrantDao

    override val errorReportDao: ErrorReportDao
        get() = _ErrorReportDao

    override val personAuth2Dao: PersonAuth2Dao
        get() = _PersonAuth2Dao

    override val userSessionDao: UserSessionDao
        get() = _UserSessionDao

    /**
     * Both content job DAOs throw on read, so job tracking must go through the database rather
     * than this repository.
     */
    override val contentJobItemDao: ContentJobItemDao
        get() = throw IllegalStateException("ContentJobItemDao is not annotated with @Repository")

    override val contentJobDao: ContentJobDao
        get() = throw IllegalStateException("ContentJobDao is not annotated with @Repository")

    override val coursePictureDao: CoursePictureDao
        get() = _CoursePictureDao

    override val contentEntryPictureDao: ContentEntryPictureDao
        get() = _ContentEntryPictureDao

    override val chatDao: ChatDao
        get() = _ChatDao

    override val chatMemberDao: ChatMemberDao
        get() = _ChatMemberDao

    override val messageDao: MessageDao
        get() = _MessageDao

    override val messageReadDao: MessageReadDao
        get() = _MessageReadDao

    override val courseDiscussionDao: CourseDiscussionDao
        get() = _CourseDiscussionDao

    override val discussionTopicDao: DiscussionTopicDao
        get() = _DiscussionTopicDao

    /**
     * This is the last DAO override, returning the lazy _DiscussionPostDao.
     */
    override val discussionPostDao: DiscussionPostDao
        get() = _DiscussionPostDao

    /**
     * A getter over config.httpClient, read each time it is accessed. Each wrapper gets whatever
     * the config returns at the moment that wrapper is first built.
     */
    val _httpClient: HttpClient
        get() = config.httpClient

    /**
     * Private getter over config.endpoint. It is passed to every wrapper and, separately, read
     * directly from config by dbName.
     */
    private val _endpoint: String
        get() = config.endpoint

    /**
     * Exposes config.nodeId as a Long. This value is passed to every wrapper in the clientId
     * position.
     */
    val clientId: Long
        get() = config.nodeId

    /**
     * Returns config.context typed as Any. Callers must cast it to the platform type they expect.
     */
    val context: Any
        get() = config.context

    /**
     * Has no backing field. Both the getter and the setter go straight to _repositoryHelper, so
     * the helper is the only place this value is stored.
     */
    var connectivityStatus: Int
        get() = _repositoryHelper.connectivityStatus
        set(value) { _repositoryHelper.connectivityStatus = value }

    /**
     * Registration is fully handled by _repositoryHelper. How the listener is held and when it is
     * called are decided there, not in this class.
     */
    override fun addWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        _repositoryHelper.addWeakConnectivityListener(listener)
    }

    /**
     * Mirrors addWeakConnectivityListener and forwards to the same helper, so a listener must be
     * removed from the same repository instance it was added to.
     */
    override fun removeWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        _repositoryHelper.removeWeakConnectivityListener(listener)
    }

    /**
     * Declared to return Nothing and always throws, so the compiler treats any call as never
     * completing. Table setup has to be done on the database itself.
     */
    override fun createAllTables(): Nothing {
        throw IllegalStateException("Cannot use a repository to createAllTables!")
    }

    /**
     * Always throws, like createAllTables. Clearing data through this repository is refused, so
     * callers must clear the wrapped database directly.
     */
    override fun clearAllTables(): Nothing {
        throw IllegalStateException("Cannot use a repository to clearAllTables!")
    }

    /**
     * Hands the transaction's database, this repository, the requested database class and this
     * repository's runtime class to wrapDbAsRepositoryForTransaction. The returned T is used in
     * place of transactionDb, so DAO calls made inside the transaction can still go through a
     * repository.
     */
    override fun <T : DoorDatabase> wrapForNewTransaction(dbKClass: KClass<T>, transactionDb: T): T {
        return transactionDb.wrapDbAsRepositoryForTransaction(this, dbKClass, this::class)
    }

    companion object {

        /**
         * Empty map returned by tableIdMap. Every instance shares it through the companion object.
         */
        val TABLE_ID_MAP: Map<String, Int>  = mapOf()


        /**
         * Compile-time constant holding the database name string. In this class it is not used by
         * dbName, which is built from the unwrapped database and the endpoint instead.
         */
        const val _DB_NAME = "UmAppDatabase"
    }


}
