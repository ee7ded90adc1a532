/*
 * Gives read-only access to an existing UmAppDatabase by extending UmAppDatabase and forwarding
 * every member shown here to the wrapped instance `_db`. DAO properties come in two forms. Plain
 * ones return `_db`'s DAO object unchanged. The others return a `*_DbSyncableReadOnlyWrapper` that
 * is built lazily around `_db`'s DAO and cached for the life of this object. Database-level
 * members (`realDatabase`, `master`, table creation and clearing, transactions) call `_db`
 * directly, so `_db` is the only state the class holds.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AccessTokenDao
import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzMemberDao
import com.mineza.core.db.dao.ClazzMemberDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzWorkContentJoinDao
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzWorkDao
import com.mineza.core.db.dao.ClazzWorkDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzWorkQuestionDao
import com.mineza.core.db.dao.ClazzWorkQuestionDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzWorkSubmissionDao
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.CommentsDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.ContainerDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContentCategoryDao
import com.mineza.core.db.dao.ContentCategorySchemaDao
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao
import com.mineza.core.db.dao.ContentEntryDao
import com.mineza.core.db.dao.ContentEntryDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ContentEntryProgressDao
import com.mineza.core.db.dao.ContentEntryProgressDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ContentEntryStatusDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.DeviceSessionDao
import com.mineza.core.db.dao.DownloadJobDao
import com.mineza.core.db.dao.DownloadJobItemDao
import com.mineza.core.db.dao.DownloadJobItemHistoryDao
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.EntityRoleDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.PersonGroupDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ReportFilterDao
import com.mineza.core.db.dao.ReportFilterDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.RoleDao
import com.mineza.core.db.dao.RoleDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.ScheduledCheckDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.SyncResultDao
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.ClazzEnrolmentDao
import com.mineza.core.db.dao.ClazzEnrolmentDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.LeavingReasonDao
import com.mineza.core.db.dao.LeavingReasonDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzContentJoinDao
import com.mineza.core.db.dao.ClazzContentJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ProductDao
import com.mineza.core.db.dao.ProductDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ProductCategoryJoinDao
import com.mineza.core.db.dao.ProductCategoryJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SaleDao
import com.mineza.core.db.dao.SaleDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SaleItemDao
import com.mineza.core.db.dao.SaleItemDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SaleDeliveryDao
import com.mineza.core.db.dao.SaleDeliveryDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SalePaymentDao
import com.mineza.core.db.dao.SalePaymentDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.LocationDao
import com.mineza.core.db.dao.LocationDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.InventoryItemDao
import com.mineza.core.db.dao.InventoryItemDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.CategoryDao
import com.mineza.core.db.dao.CategoryDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ProductPictureDao
import com.mineza.core.db.dao.ProductPictureDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.PersonParentJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ScopedGrantDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.ErrorReportDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.PersonAuth2Dao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.UserSessionDao_DbSyncableReadOnlyWrapper
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseSyncableReadOnlyWrapper
import java.sql.SQLException

/**
 * `_db` is fixed at construction and never reassigned, so every property and method below reaches
 * the same underlying database for the whole life of this wrapper.
 */
class UmAppDatabase_DbSyncableReadOnlyWrapper(private val _db: UmAppDatabase) : com.mineza.core.db.UmAppDatabase(), DoorDatabaseSyncableReadOnlyWrapper {

    /**
     * Runs once per instance, after UmAppDatabase's own constructor, and passes `_db` to the
     * inherited `setSourceDatabase`. The lazy DAO wrappers below do not use what this call stores;
     * they read `_db` themselves on first access.
     */
    init {
        setSourceDatabase(_db)
    }

    /**
     * A fixed constant returned on every read rather than a value taken from `_db`, so it does not
     * follow any change in `_db`'s own `dbVersion`.
     */
    override val dbVersion: Int
        get() = 54

    /**
     * Pass-through form: the caller gets exactly the object `_db.networkNodeDao` returns, with no
     * wrapper in between and nothing cached here. Each read asks `_db` again.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = _db.networkNodeDao

    /**
     * Like the network node DAO, the download job DAOs here and in the next three properties are
     * handed on unwrapped, so every call on them goes straight to `_db`'s implementation.
     */
    override val downloadJobDao: DownloadJobDao
        get() = _db.downloadJobDao

    override val downloadJobItemDao: DownloadJobItemDao
        get() = _db.downloadJobItemDao

    override val downloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao
        get() = _db.downloadJobItemParentChildJoinDao

    override val downloadJobItemHistoryDao: DownloadJobItemHistoryDao
        get() = _db.downloadJobItemHistoryDao

    /**
     * Wrapped form: `by lazy` builds the wrapper on the first read of this property or of
     * `personDao`, passing it the DAO `_db` returns at that moment. For example, the first
     * `personDao` read constructs one `PersonDao_DbSyncableReadOnlyWrapper`, and later reads
     * return that same instance. Kotlin's default lazy mode synchronizes the first access, so
     * concurrent first reads still produce one instance.
     */
    val _PersonDao: PersonDao by lazy {  PersonDao_DbSyncableReadOnlyWrapper(_db.personDao) }

    /**
     * Returns the cached `_PersonDao`, so reading either name gives the identical object, and
     * `_db.personDao` is read only once.
     */
    override val personDao: PersonDao
        get() = _PersonDao

    /**
     * Same lazy, cached wrapping as `_PersonDao`. Because the public `_ClazzDao` and the override
     * share one instance, code may hold either reference.
     */
    val _ClazzDao: ClazzDao by lazy {  ClazzDao_DbSyncableReadOnlyWrapper(_db.clazzDao) }

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    /**
     * The wrapped DAO is captured on first access. If `_db.clazzMemberDao` would later return a
     * different object, this wrapper keeps the first one.
     */
    val _ClazzMemberDao: ClazzMemberDao by lazy {  ClazzMemberDao_DbSyncableReadOnlyWrapper(_db.clazzMemberDao) }

    override val clazzMemberDao: ClazzMemberDao
        get() = _ClazzMemberDao

    /**
     * The content entry DAO is wrapped; the category join DAO just below is not, even though both
     * concern content entries.
     */
    val _ContentEntryDao: ContentEntryDao by lazy {  ContentEntryDao_DbSyncableReadOnlyWrapper(_db.contentEntryDao) }

    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    /**
     * Unwrapped, so it is `_db`'s own DAO. Whether a DAO is wrapped is decided only by which form
     * its property takes in this class.
     */
    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _db.contentEntryContentCategoryJoinDao

    /**
     * Wrapped once around `_db.contentEntryParentChildJoinDao`, which is read at the first access
     * of either property name, not during construction.
     */
    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao by lazy {  ContentEntryParentChildJoinDao_DbSyncableReadOnlyWrapper(_db.contentEntryParentChildJoinDao) }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    /**
     * Same lazy wrapping as the other join DAOs. Nothing touches
     * `_db.contentEntryRelatedEntryJoinDao` until this is first read.
     */
    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao by lazy {  ContentEntryRelatedEntryJoinDao_DbSyncableReadOnlyWrapper(_db.contentEntryRelatedEntryJoinDao) }

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    /**
     * Both content category DAOs, this one and the next, are passed through unwrapped.
     */
    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _db.contentCategorySchemaDao

    override val contentCategoryDao: ContentCategoryDao
        get() = _db.contentCategoryDao

    /**
     * Lazily wrapped. The language variant DAO that follows is not, so callers see a wrapper for
     * one and `_db`'s object for the other.
     */
    val _LanguageDao: LanguageDao by lazy {  LanguageDao_DbSyncableReadOnlyWrapper(_db.languageDao) }

    override val languageDao: LanguageDao
        get() = _LanguageDao

    override val languageVariantDao: LanguageVariantDao
        get() = _db.languageVariantDao

    /**
     * Pass-through; the next two properties, for person auth and access tokens, follow the same
     * form.
     */
    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = _db.scrapeQueueItemDao

    override val personAuthDao: PersonAuthDao
        get() = _db.personAuthDao

    override val accessTokenDao: AccessTokenDao
        get() = _db.accessTokenDao

    /**
     * Role, person group, group member and entity role DAOs are all cached wrappers built on first
     * read, each independently of the others.
     */
    val _RoleDao: RoleDao by lazy {  RoleDao_DbSyncableReadOnlyWrapper(_db.roleDao) }

    override val roleDao: RoleDao
        get() = _RoleDao

    /**
     * Building this wrapper does not create the role or group-member wrappers, because each `by
     * lazy` block runs only when its own property is read.
     */
    val _PersonGroupDao: PersonGroupDao by lazy {  PersonGroupDao_DbSyncableReadOnlyWrapper(_db.personGroupDao) }

    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    val _PersonGroupMemberDao: PersonGroupMemberDao by lazy {  PersonGroupMemberDao_DbSyncableReadOnlyWrapper(_db.personGroupMemberDao) }

    override val personGroupMemberDao: PersonGroupMemberDao
        get() = _PersonGroupMemberDao

    /**
     * Lazily wrapped around `_db.entityRoleDao`, like the group DAOs above.
     */
    val _EntityRoleDao: EntityRoleDao by lazy {  EntityRoleDao_DbSyncableReadOnlyWrapper(_db.entityRoleDao) }

    override val entityRoleDao: EntityRoleDao
        get() = _EntityRoleDao

    /**
     * Wrapped and cached like the person DAO, but as a separate instance with its own lazy
     * initialization.
     */
    val _PersonPictureDao: PersonPictureDao by lazy {  PersonPictureDao_DbSyncableReadOnlyWrapper(_db.personPictureDao) }

    override val personPictureDao: PersonPictureDao
        get() = _PersonPictureDao

    /**
     * The scrape run, entry status and connectivity DAOs are returned straight from `_db` on every
     * read.
     */
    override val scrapeRunDao: ScrapeRunDao
        get() = _db.scrapeRunDao

    override val contentEntryStatusDao: ContentEntryStatusDao
        get() = _db.contentEntryStatusDao

    override val connectivityStatusDao: ConnectivityStatusDao
        get() = _db.connectivityStatusDao

    /**
     * The container DAO is wrapped; the entry, entry-file and ETag DAOs below it are handed on
     * unwrapped.
     */
    val _ContainerDao: ContainerDao by lazy {  ContainerDao_DbSyncableReadOnlyWrapper(_db.containerDao) }

    override val containerDao: ContainerDao
        get() = _ContainerDao

    override val containerEntryDao: ContainerEntryDao
        get() = _db.containerEntryDao

    override val containerEntryFileDao: ContainerEntryFileDao
        get() = _db.containerEntryFileDao

    override val containerETagDao: ContainerETagDao
        get() = _db.containerETagDao

    /**
     * Verb and object DAOs are passed through; neither has a wrapper in this class.
     */
    override val verbDao: VerbDao
        get() = _db.verbDao

    override val xObjectDao: XObjectDao
        get() = _db.xObjectDao

    /**
     * Report and report filter DAOs each get their own lazily built wrapper, created at most once
     * per instance of this class.
     */
    val _ReportDao: ReportDao by lazy {  ReportDao_DbSyncableReadOnlyWrapper(_db.reportDao) }

    override val reportDao: ReportDao
        get() = _ReportDao

    val _ReportFilterDao: ReportFilterDao by lazy {  ReportFilterDao_DbSyncableReadOnlyWrapper(_db.reportFilterDao) }

    override val reportFilterDao: ReportFilterDao
        get() = _ReportFilterDao

    /**
     * The import job, statement and context join DAOs that follow are passed through without
     * wrapping.
     */
    override val containerImportJobDao: ContainerImportJobDao
        get() = _db.containerImportJobDao

    override val statementDao: StatementDao
        get() = _db.statementDao

    override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
        get() = _db.contextXObjectStatementJoinDao

    /**
     * State and state content DAOs are wrapped separately, so reading one does not build the
     * other.
     */
    val _StateDao: StateDao by lazy {  StateDao_DbSyncableReadOnlyWrapper(_db.stateDao) }

    override val stateDao: StateDao
        get() = _StateDao

    val _StateContentDao: StateContentDao by lazy {  StateContentDao_DbSyncableReadOnlyWrapper(_db.stateContentDao) }

    override val stateContentDao: StateContentDao
        get() = _StateContentDao

    /**
     * The agent and learner group DAOs that follow, through `groupLearningSessionDao`, are all
     * passed through.
     */
    override val agentDao: AgentDao
        get() = _db.agentDao

    override val learnerGroupDao: LearnerGroupDao
        get() = _db.learnerGroupDao

    override val learnerGroupMemberDao: LearnerGroupMemberDao
        get() = _db.learnerGroupMemberDao

    override val groupLearningSessionDao: GroupLearningSessionDao
        get() = _db.groupLearningSessionDao

    /**
     * Lazily wrapped, while the sync result DAO just after it is passed through.
     */
    val _ContentEntryProgressDao: ContentEntryProgressDao by lazy {  ContentEntryProgressDao_DbSyncableReadOnlyWrapper(_db.contentEntryProgressDao) }

    override val contentEntryProgressDao: ContentEntryProgressDao
        get() = _ContentEntryProgressDao

    /**
     * The property name is spelled `syncresultDao` here, matching the overridden member; renaming
     * it would no longer override anything.
     */
    override val syncresultDao: SyncResultDao
        get() = _db.syncresultDao

    /**
     * The attendance record and clazz log DAOs each hold a separately cached wrapper.
     */
    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao by lazy {  ClazzLogAttendanceRecordDao_DbSyncableReadOnlyWrapper(_db.clazzLogAttendanceRecordDao) }

    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao

    val _ClazzLogDao: ClazzLogDao by lazy {  ClazzLogDao_DbSyncableReadOnlyWrapper(_db.clazzLogDao) }

    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao

    /**
     * The custom field DAO is wrapped, the field value DAO is passed through, and the value option
     * DAO is wrapped, so each of the three needs its own form when changed.
     */
    val _CustomFieldDao: CustomFieldDao by lazy {  CustomFieldDao_DbSyncableReadOnlyWrapper(_db.customFieldDao) }

    override val customFieldDao: CustomFieldDao
        get() = _CustomFieldDao

    /**
     * `_db`'s own value DAO, with no wrapper and no caching here.
     */
    override val customFieldValueDao: CustomFieldValueDao
        get() = _db.customFieldValueDao

    /**
     * Wrapped lazily, in the same way as the custom field DAO two properties above.
     */
    val _CustomFieldValueOptionDao: CustomFieldValueOptionDao by lazy {  CustomFieldValueOptionDao_DbSyncableReadOnlyWrapper(_db.customFieldValueOptionDao) }

    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = _CustomFieldValueOptionDao

    /**
     * Schedule and scheduled check DAOs get separate cached wrappers built on first read.
     */
    val _ScheduleDao: ScheduleDao by lazy {  ScheduleDao_DbSyncableReadOnlyWrapper(_db.scheduleDao) }

    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao

    val _ScheduledCheckDao: ScheduledCheckDao by lazy {  ScheduledCheckDao_DbSyncableReadOnlyWrapper(_db.scheduledCheckDao) }

    override val scheduledCheckDao: ScheduledCheckDao
        get() = _ScheduledCheckDao

    /**
     * Holiday calendar and holiday DAOs each wrap their own `_db` DAO once; neither depends on the
     * other.
     */
    val _HolidayCalendarDao: HolidayCalendarDao by lazy {  HolidayCalendarDao_DbSyncableReadOnlyWrapper(_db.holidayCalendarDao) }

    override val holidayCalendarDao: HolidayCalendarDao
        get() = _HolidayCalendarDao

    val _HolidayDao: HolidayDao by lazy {  HolidayDao_DbSyncableReadOnlyWrapper(_db.holidayDao) }

    override val holidayDao: HolidayDao
        get() = _HolidayDao

    /**
     * The school DAO is wrapped; the lang-map and locally-available-container DAOs after it are
     * passed through.
     */
    val _SchoolDao: SchoolDao by lazy {  SchoolDao_DbSyncableReadOnlyWrapper(_db.schoolDao) }

    override val schoolDao: SchoolDao
        get() = _SchoolDao

    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _db.xLangMapEntryDao

    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = _db.locallyAvailableContainerDao

    /**
     * Wrapped lazily; comes after two pass-through DAOs but follows the same caching rule as every
     * other wrapper here.
     */
    val _SchoolMemberDao: SchoolMemberDao by lazy {  SchoolMemberDao_DbSyncableReadOnlyWrapper(_db.schoolMemberDao) }

    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao

    /**
     * Each of the clazz work DAOs from here to the question response DAO holds its own lazily
     * built, cached wrapper.
     */
    val _ClazzWorkDao: ClazzWorkDao by lazy {  ClazzWorkDao_DbSyncableReadOnlyWrapper(_db.clazzWorkDao) }

    override val clazzWorkDao: ClazzWorkDao
        get() = _ClazzWorkDao

    val _ClazzWorkSubmissionDao: ClazzWorkSubmissionDao by lazy {  ClazzWorkSubmissionDao_DbSyncableReadOnlyWrapper(_db.clazzWorkSubmissionDao) }

    override val clazzWorkSubmissionDao: ClazzWorkSubmissionDao
        get() = _ClazzWorkSubmissionDao

    val _ClazzWorkContentJoinDao: ClazzWorkContentJoinDao by lazy {  ClazzWorkContentJoinDao_DbSyncableReadOnlyWrapper(_db.clazzWorkContentJoinDao) }

    override val clazzWorkContentJoinDao: ClazzWorkContentJoinDao
        get() = _ClazzWorkContentJoinDao

    val _ClazzWorkQuestionDao: ClazzWorkQuestionDao by lazy {  ClazzWorkQuestionDao_DbSyncableReadOnlyWrapper(_db.clazzWorkQuestionDao) }

    override val clazzWorkQuestionDao: ClazzWorkQuestionDao
        get() = _ClazzWorkQuestionDao

    val _ClazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao by lazy {  ClazzWorkQuestionOptionDao_DbSyncableReadOnlyWrapper(_db.clazzWorkQuestionOptionDao) }

    override val clazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao
        get() = _ClazzWorkQuestionOptionDao

    /**
     * The comments DAO follows the same wrapped form as the clazz work DAOs around it.
     */
    val _CommentsDao: CommentsDao by lazy {  CommentsDao_DbSyncableReadOnlyWrapper(_db.commentsDao) }

    override val commentsDao: CommentsDao
        get() = _CommentsDao

    val _ClazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao by lazy {  ClazzWorkQuestionResponseDao_DbSyncableReadOnlyWrapper(_db.clazzWorkQuestionResponseDao) }

    override val clazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao
        get() = _ClazzWorkQuestionResponseDao

    /**
     * Sync node and device session DAOs are returned straight from `_db` each time.
     */
    override val syncNodeDao: SyncNodeDao
        get() = _db.syncNodeDao

    override val deviceSessionDao: DeviceSessionDao
        get() = _db.deviceSessionDao

    /**
     * Lazily wrapped around `_db.siteDao` and cached like the others.
     */
    val _SiteDao: SiteDao by lazy {  SiteDao_DbSyncableReadOnlyWrapper(_db.siteDao) }

    override val siteDao: SiteDao
        get() = _SiteDao

    val _SiteTermsDao: SiteTermsDao by lazy {  SiteTermsDao_DbSyncableReadOnlyWrapper(_db.siteTermsDao) }

    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao

    // The DAOs of the second V1 snapshot (007), in the form of the ones above.
    val _ClazzEnrolmentDao: ClazzEnrolmentDao by lazy {  ClazzEnrolmentDao_DbSyncableReadOnlyWrapper(_db.clazzEnrolmentDao) }

    /**
     * Returns the cached enrolment wrapper, built from `_db.clazzEnrolmentDao` on the first read
     * of either name.
     */
    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = _ClazzEnrolmentDao

    val _LeavingReasonDao: LeavingReasonDao by lazy {  LeavingReasonDao_DbSyncableReadOnlyWrapper(_db.leavingReasonDao) }

    /**
     * Leaving reason DAO, wrapped and cached in the same way as the enrolment DAO.
     */
    override val leavingReasonDao: LeavingReasonDao
        get() = _LeavingReasonDao

    val _ClazzContentJoinDao: ClazzContentJoinDao by lazy {  ClazzContentJoinDao_DbSyncableReadOnlyWrapper(_db.clazzContentJoinDao) }

    /**
     * Each of the clazz content and assignment DAOs here is wrapped independently, and only when
     * first read.
     */
    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = _ClazzContentJoinDao

    val _ClazzAssignmentDao: ClazzAssignmentDao by lazy {  ClazzAssignmentDao_DbSyncableReadOnlyWrapper(_db.clazzAssignmentDao) }

    override val clazzAssignmentDao: ClazzAssignmentDao
        get() = _ClazzAssignmentDao

    val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao by lazy {  ClazzAssignmentContentJoinDao_DbSyncableReadOnlyWrapper(_db.clazzAssignmentContentJoinDao) }

    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = _ClazzAssignmentContentJoinDao

    /**
     * The roll-up DAO is the one DAO in this group that is passed through instead of wrapped.
     */
    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get() = _db.clazzAssignmentRollUpDao

    /**
     * Product, category join, sale, sale item, delivery and payment DAOs all use the lazy wrapped
     * form, one cached instance per property.
     */
    val _ProductDao: ProductDao by lazy {  ProductDao_DbSyncableReadOnlyWrapper(_db.productDao) }

    override val productDao: ProductDao
        get() = _ProductDao

    val _ProductCategoryJoinDao: ProductCategoryJoinDao by lazy {  ProductCategoryJoinDao_DbSyncableReadOnlyWrapper(_db.productCategoryJoinDao) }

    override val productCategoryJoinDao: ProductCategoryJoinDao
        get() = _ProductCategoryJoinDao

    val _SaleDao: SaleDao by lazy {  SaleDao_DbSyncableReadOnlyWrapper(_db.saleDao) }

    override val saleDao: SaleDao
        get() = _SaleDao

    val _SaleItemDao: SaleItemDao by lazy {  SaleItemDao_DbSyncableReadOnlyWrapper(_db.saleItemDao) }

    override val saleItemDao: SaleItemDao
        get() = _SaleItemDao

    val _SaleDeliveryDao: SaleDeliveryDao by lazy {  SaleDeliveryDao_DbSyncableReadOnlyWrapper(_db.saleDeliveryDao) }

    override val saleDeliveryDao: SaleDeliveryDao
        get() = _SaleDeliveryDao

    val _SalePaymentDao: SalePaymentDao by lazy {  SalePaymentDao_DbSyncableReadOnlyWrapper(_db.salePaymentDao) }

    override val salePaymentDao: SalePaymentDao
        get() = _SalePaymentDao

    /**
     * Location and inventory item DAOs are wrapped the same way; each has a separate cache.
     */
    val _LocationDao: LocationDao by lazy {  LocationDao_DbSyncableReadOnlyWrapper(_db.locationDao) }

    override val locationDao: LocationDao
        get() = _LocationDao

    val _InventoryItemDao: InventoryItemDao by lazy {  InventoryItemDao_DbSyncableReadOnlyWrapper(_db.inventoryItemDao) }

    override val inventoryItemDao: InventoryItemDao
        get() = _InventoryItemDao

    /**
     * The category DAO is wrapped separately from the product category join DAO above, so they are
     * two distinct wrapper instances.
     */
    val _CategoryDao: CategoryDao by lazy {  CategoryDao_DbSyncableReadOnlyWrapper(_db.categoryDao) }

    override val categoryDao: CategoryDao
        get() = _CategoryDao

    /**
     * Product picture DAO, built lazily around `_db.productPictureDao` on the first read.
     */
    val _ProductPictureDao: ProductPictureDao by lazy {  ProductPictureDao_DbSyncableReadOnlyWrapper(_db.productPictureDao) }

    override val productPictureDao: ProductPictureDao
        get() = _ProductPictureDao

    /**
     * Person parent join and scoped grant DAOs each get one cached wrapper per instance of this
     * class.
     */
    val _PersonParentJoinDao: PersonParentJoinDao by lazy {  PersonParentJoinDao_DbSyncableReadOnlyWrapper(_db.personParentJoinDao) }

    override val personParentJoinDao: PersonParentJoinDao
        get() = _PersonParentJoinDao

    val _ScopedGrantDao: ScopedGrantDao by lazy {  ScopedGrantDao_DbSyncableReadOnlyWrapper(_db.scopedGrantDao) }

    override val scopedGrantDao: ScopedGrantDao
        get() = _ScopedGrantDao

    /**
     * The error report DAO is wrapped like the others. Its wrapper is not built unless one of
     * these two properties is read.
     */
    val _ErrorReportDao: ErrorReportDao by lazy {  ErrorReportDao_DbSyncableReadOnlyWrapper(_db.errorReportDao) }

    override val errorReportDao: ErrorReportDao
        get() = _ErrorReportDao

    /**
     * The person auth 2 DAO is wrapped, unlike `personAuthDao` above, which is passed through.
     */
    val _PersonAuth2Dao: PersonAuth2Dao by lazy {  PersonAuth2Dao_DbSyncableReadOnlyWrapper(_db.personAuth2Dao) }

    override val personAuth2Dao: PersonAuth2Dao
        get() = _PersonAuth2Dao

    /**
     * The last wrapped DAO. It follows the same rule as all the others: built once on first read,
     * then reused.
     */
    val _UserSessionDao: UserSessionDao by lazy {  UserSessionDao_DbSyncableReadOnlyWrapper(_db.userSessionDao) }

    override val userSessionDao: UserSessionDao
        get() = _UserSessionDao

    // The sync DAO that UmAppDatabase declares, handed on as the plain DAOs above are.
    override val _syncDao: UmAppDatabaseSyncDao
        get() = _db._syncDao

    /**
     * Gives back `_db` itself, not this wrapper, so callers that use it reach the underlying
     * database with no DAO wrapping at all.
     */
    override val realDatabase: DoorDatabase
        get() = _db

    /**
     * Not cached: each read asks `_db`, so the value always matches `_db`'s current `master`.
     */
    override val master: Boolean
        get() = _db.master

    /**
     * Declares `SQLException` so that Java callers see the checked exception that `_db`'s
     * `createAllTables` may throw through this call.
     */
    @Throws(SQLException::class)
    override fun createAllTables() {
        // Schema creation is not handled here; it runs entirely on `_db`, and any exception from
        // it passes straight to the caller.
        _db.createAllTables()
    }

    /**
     * Forwards to `_db`, so tables are cleared in the underlying database, and the effect is seen
     * through both this wrapper and `_db`.
     */
    override fun clearAllTables() {
        _db.clearAllTables()
    }

    /**
     * The transaction is opened and controlled by `_db`. The wrapped DAOs here were built from
     * `_db`'s DAOs, so calls made through them inside `body` run against the same database that
     * `_db` manages.
     */
    override fun runInTransaction(body: Runnable) {
        _db.runInTransaction(body)
    }

}
