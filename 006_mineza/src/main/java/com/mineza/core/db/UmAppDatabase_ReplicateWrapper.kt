/*
 * Wraps an UmAppDatabase passed to the constructor and exposes the same API, so it can be handed
 * wherever the ordinary database is expected. Some DAO properties return a *_ReplicateWrapper
 * built from the inner database and that database's own DAO; each is created lazily on first read
 * and then reused. The other DAO properties forward to the inner database on every read. Table
 * creation, clearing and transactions also go to the inner database, and realDatabase returns it.
 * Every getter reads from the inner database, so it must be usable before any DAO property is
 * read.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.AgentDao_ReplicateWrapper
import com.mineza.core.db.dao.ChatDao
import com.mineza.core.db.dao.ChatDao_ReplicateWrapper
import com.mineza.core.db.dao.ChatMemberDao
import com.mineza.core.db.dao.ChatMemberDao_ReplicateWrapper
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_ReplicateWrapper
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao_ReplicateWrapper
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ClazzContentJoinDao
import com.mineza.core.db.dao.ClazzContentJoinDao_ReplicateWrapper
import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzDao_ReplicateWrapper
import com.mineza.core.db.dao.ClazzEnrolmentDao
import com.mineza.core.db.dao.ClazzEnrolmentDao_ReplicateWrapper
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_ReplicateWrapper
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_ReplicateWrapper
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.CommentsDao_ReplicateWrapper
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.ContainerDao_ReplicateWrapper
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContentCategoryDao
import com.mineza.core.db.dao.ContentCategoryDao_ReplicateWrapper
import com.mineza.core.db.dao.ContentCategorySchemaDao
import com.mineza.core.db.dao.ContentCategorySchemaDao_ReplicateWrapper
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_ReplicateWrapper
import com.mineza.core.db.dao.ContentEntryDao
import com.mineza.core.db.dao.ContentEntryDao_ReplicateWrapper
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_ReplicateWrapper
import com.mineza.core.db.dao.ContentEntryPictureDao
import com.mineza.core.db.dao.ContentEntryPictureDao_ReplicateWrapper
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_ReplicateWrapper
import com.mineza.core.db.dao.ContentJobDao
import com.mineza.core.db.dao.ContentJobItemDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_ReplicateWrapper
import com.mineza.core.db.dao.CourseAssignmentMarkDao
import com.mineza.core.db.dao.CourseAssignmentMarkDao_ReplicateWrapper
import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao
import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao_ReplicateWrapper
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao_ReplicateWrapper
import com.mineza.core.db.dao.CourseBlockDao
import com.mineza.core.db.dao.CourseBlockDao_ReplicateWrapper
import com.mineza.core.db.dao.CourseDiscussionDao
import com.mineza.core.db.dao.CourseDiscussionDao_ReplicateWrapper
import com.mineza.core.db.dao.CourseGroupMemberDao
import com.mineza.core.db.dao.CourseGroupMemberDao_ReplicateWrapper
import com.mineza.core.db.dao.CourseGroupSetDao
import com.mineza.core.db.dao.CourseGroupSetDao_ReplicateWrapper
import com.mineza.core.db.dao.CoursePictureDao
import com.mineza.core.db.dao.CoursePictureDao_ReplicateWrapper
import com.mineza.core.db.dao.CourseTerminologyDao
import com.mineza.core.db.dao.CourseTerminologyDao_ReplicateWrapper
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.DiscussionPostDao
import com.mineza.core.db.dao.DiscussionPostDao_ReplicateWrapper
import com.mineza.core.db.dao.DiscussionTopicDao
import com.mineza.core.db.dao.DiscussionTopicDao_ReplicateWrapper
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.ErrorReportDao_ReplicateWrapper
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.GroupLearningSessionDao_ReplicateWrapper
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_ReplicateWrapper
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_ReplicateWrapper
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageDao_ReplicateWrapper
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LanguageVariantDao_ReplicateWrapper
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupDao_ReplicateWrapper
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LearnerGroupMemberDao_ReplicateWrapper
import com.mineza.core.db.dao.LeavingReasonDao
import com.mineza.core.db.dao.LeavingReasonDao_ReplicateWrapper
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.MessageDao
import com.mineza.core.db.dao.MessageDao_ReplicateWrapper
import com.mineza.core.db.dao.MessageReadDao
import com.mineza.core.db.dao.MessageReadDao_ReplicateWrapper
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.PersonAuth2Dao_ReplicateWrapper
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_ReplicateWrapper
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.PersonGroupDao_ReplicateWrapper
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_ReplicateWrapper
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.PersonParentJoinDao_ReplicateWrapper
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_ReplicateWrapper
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_ReplicateWrapper
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_ReplicateWrapper
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_ReplicateWrapper
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_ReplicateWrapper
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ScopedGrantDao_ReplicateWrapper
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_ReplicateWrapper
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_ReplicateWrapper
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_ReplicateWrapper
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.StatementDao_ReplicateWrapper
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.UserSessionDao_ReplicateWrapper
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.VerbDao_ReplicateWrapper
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XLangMapEntryDao_ReplicateWrapper
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.XObjectDao_ReplicateWrapper
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseReplicateWrapper
import com.mineza.door.ext.wrap
import kotlin.reflect.KClass

/**
 * Extending UmAppDatabase lets this object stand in for the real database, and implementing
 * DoorDatabaseReplicateWrapper lets callers reach the inner instance through realDatabase. The
 * only constructor state is _db. Every other field is either a lazy holder derived from _db or a
 * getter over it.
 */
class UmAppDatabase_ReplicateWrapper(private val _db: UmAppDatabase) : UmAppDatabase(), DoorDatabaseReplicateWrapper {

    /**
     * Forwarded without a wrapper: each read calls _db.networkNodeDao, so the caller gets whatever
     * object the inner database returns, and this class caches nothing for it.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = _db.networkNodeDao

    /**
     * Built on the first read of _PersonDao, or of personDao, which reads it, and kept for the
     * life of this object, so repeated reads return the same instance. Kotlin's default lazy is
     * synchronized, so concurrent first reads still construct it once. The wrapper is given the
     * inner database as well as the inner DAO it wraps.
     */
    val _PersonDao: PersonDao by lazy {
        PersonDao_ReplicateWrapper(_db, _db.personDao)
    }

    /**
     * The override only reads the lazy holder. Overriding personDao this way routes callers of the
     * UmAppDatabase API through the wrapper rather than straight to _db.
     */
    override val personDao: PersonDao
        get() = _PersonDao

    /**
     * The inner ClazzDao is fetched from _db only when this holder is first read. These field
     * declarations read no DAO of _db when this object is constructed.
     */
    val _ClazzDao: ClazzDao by lazy {
        ClazzDao_ReplicateWrapper(_db, _db.clazzDao)
    }

    /**
     * Reading clazzDao for the first time triggers creation of the wrapper through the holder
     * above.
     */
    override val clazzDao: ClazzDao
        get() = _ClazzDao

    /**
     * The holders have no visibility modifier and are therefore public. Reading _CourseBlockDao
     * directly and reading courseBlockDao return the same object.
     */
    val _CourseBlockDao: CourseBlockDao by lazy {
        CourseBlockDao_ReplicateWrapper(_db, _db.courseBlockDao)
    }

    override val courseBlockDao: CourseBlockDao
        get() = _CourseBlockDao

    /**
     * Lazy wrapper for course terminology. It is built from _db and _db.courseTerminologyDao on
     * first use.
     */
    val _CourseTerminologyDao: CourseTerminologyDao by lazy {
        CourseTerminologyDao_ReplicateWrapper(_db, _db.courseTerminologyDao)
    }

    override val courseTerminologyDao: CourseTerminologyDao
        get() = _CourseTerminologyDao

    /**
     * The course group set and course group member DAOs are wrapped separately. Each has its own
     * holder, so reading one does not create the other.
     */
    val _CourseGroupSetDao: CourseGroupSetDao by lazy {
        CourseGroupSetDao_ReplicateWrapper(_db, _db.courseGroupSetDao)
    }

    override val courseGroupSetDao: CourseGroupSetDao
        get() = _CourseGroupSetDao

    val _CourseGroupMemberDao: CourseGroupMemberDao by lazy {
        CourseGroupMemberDao_ReplicateWrapper(_db, _db.courseGroupMemberDao)
    }

    override val courseGroupMemberDao: CourseGroupMemberDao
        get() = _CourseGroupMemberDao

    /**
     * Enrolment access is wrapped, and the wrapper is built on first read like the others.
     */
    val _ClazzEnrolmentDao: ClazzEnrolmentDao by lazy {
        ClazzEnrolmentDao_ReplicateWrapper(_db, _db.clazzEnrolmentDao)
    }

    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = _ClazzEnrolmentDao

    /**
     * Lazy wrapper around the leaving reason DAO. Once built, it is reused for every later read.
     */
    val _LeavingReasonDao: LeavingReasonDao by lazy {
        LeavingReasonDao_ReplicateWrapper(_db, _db.leavingReasonDao)
    }

    override val leavingReasonDao: LeavingReasonDao
        get() = _LeavingReasonDao

    /**
     * ContentEntryDao and the content-entry join DAOs that follow each get their own wrapper
     * instance. Apart from sharing the same _db, no wrapper in this class refers to another.
     */
    val _ContentEntryDao: ContentEntryDao by lazy {
        ContentEntryDao_ReplicateWrapper(_db, _db.contentEntryDao)
    }

    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    /**
     * Lazy wrapper for the entry-to-category join. It is created from
     * _db.contentEntryContentCategoryJoinDao on first read.
     */
    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao by lazy {
        ContentEntryContentCategoryJoinDao_ReplicateWrapper(_db, _db.contentEntryContentCategoryJoinDao)
    }

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao by lazy {
        ContentEntryParentChildJoinDao_ReplicateWrapper(_db, _db.contentEntryParentChildJoinDao)
    }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao by lazy {
        ContentEntryRelatedEntryJoinDao_ReplicateWrapper(_db, _db.contentEntryRelatedEntryJoinDao)
    }

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    val _ClazzContentJoinDao: ClazzContentJoinDao by lazy {
        ClazzContentJoinDao_ReplicateWrapper(_db, _db.clazzContentJoinDao)
    }

    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = _ClazzContentJoinDao

    /**
     * The category schema DAO and the category DAO each get an independent lazy wrapper.
     */
    val _ContentCategorySchemaDao: ContentCategorySchemaDao by lazy {
        ContentCategorySchemaDao_ReplicateWrapper(_db, _db.contentCategorySchemaDao)
    }

    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    val _ContentCategoryDao: ContentCategoryDao by lazy {
        ContentCategoryDao_ReplicateWrapper(_db, _db.contentCategoryDao)
    }

    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    /**
     * The language and language variant DAOs are wrapped the same way. Each inner DAO is read from
     * _db once, when its wrapper is built.
     */
    val _LanguageDao: LanguageDao by lazy {
        LanguageDao_ReplicateWrapper(_db, _db.languageDao)
    }

    override val languageDao: LanguageDao
        get() = _LanguageDao

    val _LanguageVariantDao: LanguageVariantDao by lazy {
        LanguageVariantDao_ReplicateWrapper(_db, _db.languageVariantDao)
    }

    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    /**
     * Not wrapped: like networkNodeDao, scrapeQueueItemDao goes straight to _db on every read, so
     * calls through it behave exactly as they do on the inner database.
     */
    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = _db.scrapeQueueItemDao

    /**
     * personAuthDao is forwarded directly, while personAuth2Dao further down is given a wrapper.
     * This class treats the two as unrelated properties.
     */
    override val personAuthDao: PersonAuthDao
        get() = _db.personAuthDao

    /**
     * The person group DAO and the group member DAO below are both wrapped lazily.
     */
    val _PersonGroupDao: PersonGroupDao by lazy {
        PersonGroupDao_ReplicateWrapper(_db, _db.personGroupDao)
    }

    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    val _PersonGroupMemberDao: PersonGroupMemberDao by lazy {
        PersonGroupMemberDao_ReplicateWrapper(_db, _db.personGroupMemberDao)
    }

    override val personGroupMemberDao: PersonGroupMemberDao
        get() = _PersonGroupMemberDao

    /**
     * entityRoleDao passes through to _db on each read.
     */
    override val entityRoleDao: EntityRoleDao
        get() = _db.entityRoleDao

    /**
     * Lazy wrapper around the person picture DAO.
     */
    val _PersonPictureDao: PersonPictureDao by lazy {
        PersonPictureDao_ReplicateWrapper(_db, _db.personPictureDao)
    }

    override val personPictureDao: PersonPictureDao
        get() = _PersonPictureDao

    /**
     * Pass-through: returns _db.scrapeRunDao unchanged.
     */
    override val scrapeRunDao: ScrapeRunDao
        get() = _db.scrapeRunDao

    /**
     * Pass-through, with no wrapper or caching for connectivityStatusDao.
     */
    override val connectivityStatusDao: ConnectivityStatusDao
        get() = _db.connectivityStatusDao

    /**
     * containerDao is wrapped, but the container entry, entry file and ETag DAOs just below are
     * not. Calls through those three reach _db's own DAOs directly.
     */
    val _ContainerDao: ContainerDao by lazy {
        ContainerDao_ReplicateWrapper(_db, _db.containerDao)
    }

    override val containerDao: ContainerDao
        get() = _ContainerDao

    override val containerEntryDao: ContainerEntryDao
        get() = _db.containerEntryDao

    override val containerEntryFileDao: ContainerEntryFileDao
        get() = _db.containerEntryFileDao

    override val containerETagDao: ContainerETagDao
        get() = _db.containerETagDao

    /**
     * The verb and XObject DAOs are wrapped, each built from _db and its matching inner DAO.
     */
    val _VerbDao: VerbDao by lazy {
        VerbDao_ReplicateWrapper(_db, _db.verbDao)
    }

    override val verbDao: VerbDao
        get() = _VerbDao

    val _XObjectDao: XObjectDao by lazy {
        XObjectDao_ReplicateWrapper(_db, _db.xObjectDao)
    }

    override val xObjectDao: XObjectDao
        get() = _XObjectDao

    /**
     * Lazy wrapper for the report DAO.
     */
    val _ReportDao: ReportDao by lazy {
        ReportDao_ReplicateWrapper(_db, _db.reportDao)
    }

    override val reportDao: ReportDao
        get() = _ReportDao

    /**
     * containerImportJobDao is forwarded directly to _db.
     */
    override val containerImportJobDao: ContainerImportJobDao
        get() = _db.containerImportJobDao

    /**
     * StatementDao, and the statement join, state, state content and agent DAOs below it, each
     * follow the lazy wrapper pattern.
     */
    val _StatementDao: StatementDao by lazy {
        StatementDao_ReplicateWrapper(_db, _db.statementDao)
    }

    override val statementDao: StatementDao
        get() = _StatementDao

    val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao by lazy {
        ContextXObjectStatementJoinDao_ReplicateWrapper(_db, _db.contextXObjectStatementJoinDao)
    }

    override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
        get() = _ContextXObjectStatementJoinDao

    val _StateDao: StateDao by lazy {
        StateDao_ReplicateWrapper(_db, _db.stateDao)
    }

    override val stateDao: StateDao
        get() = _StateDao

    val _StateContentDao: StateContentDao by lazy {
        StateContentDao_ReplicateWrapper(_db, _db.stateContentDao)
    }

    override val stateContentDao: StateContentDao
        get() = _StateContentDao

    val _AgentDao: AgentDao by lazy {
        AgentDao_ReplicateWrapper(_db, _db.agentDao)
    }

    override val agentDao: AgentDao
        get() = _AgentDao

    /**
     * The learner group and learner group member DAOs get separate lazy wrappers.
     */
    val _LearnerGroupDao: LearnerGroupDao by lazy {
        LearnerGroupDao_ReplicateWrapper(_db, _db.learnerGroupDao)
    }

    override val learnerGroupDao: LearnerGroupDao
        get() = _LearnerGroupDao

    val _LearnerGroupMemberDao: LearnerGroupMemberDao by lazy {
        LearnerGroupMemberDao_ReplicateWrapper(_db, _db.learnerGroupMemberDao)
    }

    override val learnerGroupMemberDao: LearnerGroupMemberDao
        get() = _LearnerGroupMemberDao

    /**
     * Lazy wrapper for group learning sessions.
     */
    val _GroupLearningSessionDao: GroupLearningSessionDao by lazy {
        GroupLearningSessionDao_ReplicateWrapper(_db, _db.groupLearningSessionDao)
    }

    override val groupLearningSessionDao: GroupLearningSessionDao
        get() = _GroupLearningSessionDao

    /**
     * The attendance record DAO and the clazz log DAO are wrapped independently. Each holder
     * builds its wrapper only when it is first read.
     */
    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao by lazy {
        ClazzLogAttendanceRecordDao_ReplicateWrapper(_db, _db.clazzLogAttendanceRecordDao)
    }

    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao

    val _ClazzLogDao: ClazzLogDao by lazy {
        ClazzLogDao_ReplicateWrapper(_db, _db.clazzLogDao)
    }

    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao

    /**
     * The three custom field DAOs are forwarded directly to _db rather than wrapped.
     */
    override val customFieldDao: CustomFieldDao
        get() = _db.customFieldDao

    override val customFieldValueDao: CustomFieldValueDao
        get() = _db.customFieldValueDao

    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = _db.customFieldValueOptionDao

    /**
     * Lazy wrapper for the schedule DAO.
     */
    val _ScheduleDao: ScheduleDao by lazy {
        ScheduleDao_ReplicateWrapper(_db, _db.scheduleDao)
    }

    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao

    /**
     * scheduledCheckDao is forwarded directly, although scheduleDao just above is wrapped.
     */
    override val scheduledCheckDao: ScheduledCheckDao
        get() = _db.scheduledCheckDao

    /**
     * The holiday calendar and holiday DAOs each get their own lazy wrapper.
     */
    val _HolidayCalendarDao: HolidayCalendarDao by lazy {
        HolidayCalendarDao_ReplicateWrapper(_db, _db.holidayCalendarDao)
    }

    override val holidayCalendarDao: HolidayCalendarDao
        get() = _HolidayCalendarDao

    val _HolidayDao: HolidayDao by lazy {
        HolidayDao_ReplicateWrapper(_db, _db.holidayDao)
    }

    override val holidayDao: HolidayDao
        get() = _HolidayDao

    /**
     * The school DAO and the XLangMapEntry DAO below are wrapped with the same two-argument
     * construction.
     */
    val _SchoolDao: SchoolDao by lazy {
        SchoolDao_ReplicateWrapper(_db, _db.schoolDao)
    }

    override val schoolDao: SchoolDao
        get() = _SchoolDao

    val _XLangMapEntryDao: XLangMapEntryDao by lazy {
        XLangMapEntryDao_ReplicateWrapper(_db, _db.xLangMapEntryDao)
    }

    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _XLangMapEntryDao

    /**
     * locallyAvailableContainerDao is forwarded directly to _db.
     */
    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = _db.locallyAvailableContainerDao

    /**
     * Lazy wrapper for school membership.
     */
    val _SchoolMemberDao: SchoolMemberDao by lazy {
        SchoolMemberDao_ReplicateWrapper(_db, _db.schoolMemberDao)
    }

    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao

    /**
     * The assignment DAO and the assignment content join DAO are wrapped, each with its own
     * holder.
     */
    val _ClazzAssignmentDao: ClazzAssignmentDao by lazy {
        ClazzAssignmentDao_ReplicateWrapper(_db, _db.clazzAssignmentDao)
    }

    override val clazzAssignmentDao: ClazzAssignmentDao
        get() = _ClazzAssignmentDao

    val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao by lazy {
        ClazzAssignmentContentJoinDao_ReplicateWrapper(_db, _db.clazzAssignmentContentJoinDao)
    }

    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = _ClazzAssignmentContentJoinDao

    /**
     * clazzAssignmentRollUpDao is forwarded directly, unlike the assignment DAOs around it.
     */
    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get() = _db.clazzAssignmentRollUpDao

    /**
     * The submission, submission attachment and mark DAOs each get a separate lazy wrapper.
     */
    val _CourseAssignmentSubmissionDao: CourseAssignmentSubmissionDao by lazy {
        CourseAssignmentSubmissionDao_ReplicateWrapper(_db, _db.courseAssignmentSubmissionDao)
    }

    override val courseAssignmentSubmissionDao: CourseAssignmentSubmissionDao
        get() = _CourseAssignmentSubmissionDao

    val _CourseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao by lazy {
        CourseAssignmentSubmissionAttachmentDao_ReplicateWrapper(_db, _db.courseAssignmentSubmissionAttachmentDao)
    }

    override val courseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao
        get() = _CourseAssignmentSubmissionAttachmentDao

    val _CourseAssignmentMarkDao: CourseAssignmentMarkDao by lazy {
        CourseAssignmentMarkDao_ReplicateWrapper(_db, _db.courseAssignmentMarkDao)
    }

    override val courseAssignmentMarkDao: CourseAssignmentMarkDao
        get() = _CourseAssignmentMarkDao

    /**
     * Lazy wrapper for the comments DAO.
     */
    val _CommentsDao: CommentsDao by lazy {
        CommentsDao_ReplicateWrapper(_db, _db.commentsDao)
    }

    override val commentsDao: CommentsDao
        get() = _CommentsDao

    /**
     * syncNodeDao is forwarded directly to _db.
     */
    override val syncNodeDao: SyncNodeDao
        get() = _db.syncNodeDao

    /**
     * The site DAO is wrapped lazily, like the site terms DAO below.
     */
    val _SiteDao: SiteDao by lazy {
        SiteDao_ReplicateWrapper(_db, _db.siteDao)
    }

    override val siteDao: SiteDao
        get() = _SiteDao

    /**
     * Same lazy pattern, built from _db and _db.siteTermsDao on first read.
     */
    val _SiteTermsDao: SiteTermsDao by lazy {
        SiteTermsDao_ReplicateWrapper(_db, _db.siteTermsDao)
    }

    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao

    /**
     * The person parent join, scoped grant and error report DAOs below each follow the lazy
     * wrapper pattern.
     */
    val _PersonParentJoinDao: PersonParentJoinDao by lazy {
        PersonParentJoinDao_ReplicateWrapper(_db, _db.personParentJoinDao)
    }

    override val personParentJoinDao: PersonParentJoinDao
        get() = _PersonParentJoinDao

    val _ScopedGrantDao: ScopedGrantDao by lazy {
        ScopedGrantDao_ReplicateWrapper(_db, _db.scopedGrantDao)
    }

    override val scopedGrantDao: ScopedGrantDao
        get() = _ScopedGrantDao

    val _ErrorReportDao: ErrorReportDao by lazy {
        ErrorReportDao_ReplicateWrapper(_db, _db.errorReportDao)
    }

    override val errorReportDao: ErrorReportDao
        get() = _ErrorReportDao

    /**
     * Lazy wrapper for personAuth2Dao. It is separate from the directly forwarded personAuthDao
     * above.
     */
    val _PersonAuth2Dao: PersonAuth2Dao by lazy {
        PersonAuth2Dao_ReplicateWrapper(_db, _db.personAuth2Dao)
    }

    override val personAuth2Dao: PersonAuth2Dao
        get() = _PersonAuth2Dao

    /**
     * Lazy wrapper for the user session DAO.
     */
    val _UserSessionDao: UserSessionDao by lazy {
        UserSessionDao_ReplicateWrapper(_db, _db.userSessionDao)
    }

    override val userSessionDao: UserSessionDao
        get() = _UserSessionDao

    /**
     * contentJobItemDao and contentJobDao are both forwarded directly to _db.
     */
    override val contentJobItemDao: ContentJobItemDao
        get() = _db.contentJobItemDao

    override val contentJobDao: ContentJobDao
        get() = _db.contentJobDao

    /**
     * The course picture and content entry picture DAOs get separate lazy wrappers.
     */
    val _CoursePictureDao: CoursePictureDao by lazy {
        CoursePictureDao_ReplicateWrapper(_db, _db.coursePictureDao)
    }

    override val coursePictureDao: CoursePictureDao
        get() = _CoursePictureDao

    val _ContentEntryPictureDao: ContentEntryPictureDao by lazy {
        ContentEntryPictureDao_ReplicateWrapper(_db, _db.contentEntryPictureDao)
    }

    override val contentEntryPictureDao: ContentEntryPictureDao
        get() = _ContentEntryPictureDao

    /**
     * ChatDao, ChatMemberDao, MessageDao and MessageReadDao each get their own lazy wrapper. Each
     * is created independently on its first read.
     */
    val _ChatDao: ChatDao by lazy {
        ChatDao_ReplicateWrapper(_db, _db.chatDao)
    }

    override val chatDao: ChatDao
        get() = _ChatDao

    val _ChatMemberDao: ChatMemberDao by lazy {
        ChatMemberDao_ReplicateWrapper(_db, _db.chatMemberDao)
    }

    override val chatMemberDao: ChatMemberDao
        get() = _ChatMemberDao

    val _MessageDao: MessageDao by lazy {
        MessageDao_ReplicateWrapper(_db, _db.messageDao)
    }

    override val messageDao: MessageDao
        get() = _MessageDao

    val _MessageReadDao: MessageReadDao by lazy {
        MessageReadDao_ReplicateWrapper(_db, _db.messageReadDao)
    }

    override val messageReadDao: MessageReadDao
        get() = _MessageReadDao

    /**
     * The course discussion, topic and post DAOs below follow the same lazy pattern.
     * discussionPostDao is the last wrapped DAO in the class.
     */
    val _CourseDiscussionDao: CourseDiscussionDao by lazy {
        CourseDiscussionDao_ReplicateWrapper(_db, _db.courseDiscussionDao)
    }

    override val courseDiscussionDao: CourseDiscussionDao
        get() = _CourseDiscussionDao

    val _DiscussionTopicDao: DiscussionTopicDao by lazy {
        DiscussionTopicDao_ReplicateWrapper(_db, _db.discussionTopicDao)
    }

    override val discussionTopicDao: DiscussionTopicDao
        get() = _DiscussionTopicDao

    val _DiscussionPostDao: DiscussionPostDao by lazy {
        DiscussionPostDao_ReplicateWrapper(_db, _db.discussionPostDao)
    }

    override val discussionPostDao: DiscussionPostDao
        get() = _DiscussionPostDao

    /**
     * Returns the inner database passed to the constructor, which lets callers bypass every
     * wrapper in this class. It is the same object that the lazy holders and the pass-through
     * getters use.
     */
    override val realDatabase: DoorDatabase
        get() = _db


    /**
     * A fixed value returned without consulting _db. This getter does not ask the inner database
     * for its version.
     */
    override val dbVersion: Int
        get() = 106

    /**
     * Built on each read by string interpolation, which calls toString on _db. For example, if
     * _db.toString() returns "X", dbName is "DoorWrapper for [X]".
     */
    override val dbName: String
        get() = "DoorWrapper for [$_db]"

    /**
     * Returns the inner database's list unchanged. No wrapper is involved in creating tables.
     */
    override fun createAllTables(): List<String> {
        return _db.createAllTables()
    }

    /**
     * The result depends only on the arguments: the wrap extension is applied to transactionDb
     * with dbKClass. Neither _db nor any cached DAO wrapper of this instance is used.
     */
    override fun <T : DoorDatabase> wrapForNewTransaction(dbKClass: KClass<T>, transactionDb: T): T {
        return transactionDb.wrap(dbKClass)
    }

    /**
     * Clears tables through _db directly. The cached DAO wrappers stay in place, so later reads of
     * the DAO properties still return the same wrapper objects.
     */
    override fun clearAllTables() {
        _db.clearAllTables()
    }

    /**
     * Runs body through _db's transaction handling. This class does no work of its own before or
     * after body.
     */
    override fun runInTransaction(body: Runnable) {
        _db.runInTransaction(body)
    }

}
