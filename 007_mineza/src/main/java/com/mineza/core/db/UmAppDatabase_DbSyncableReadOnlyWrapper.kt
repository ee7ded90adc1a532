/*
 * Presents a UmAppDatabase by forwarding to another UmAppDatabase instance passed in as _db. DAO
 * properties follow one of two patterns. Some return _db's DAO directly on every read. Others
 * build a matching *_DbSyncableReadOnlyWrapper around _db's DAO the first time they are read, and
 * return that same object from then on. Table creation, clearing, transactions, the master flag
 * and realDatabase all go straight to _db, so calls made on this object act on _db. dbVersion is
 * the only value answered here instead of being forwarded or wrapped.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AccessTokenDao
import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.CategoryDao
import com.mineza.core.db.dao.CategoryDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ClazzContentJoinDao
import com.mineza.core.db.dao.ClazzContentJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzEnrolmentDao
import com.mineza.core.db.dao.ClazzEnrolmentDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_DbSyncableReadOnlyWrapper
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
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ContentEntryStatusDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.DownloadJobDao
import com.mineza.core.db.dao.DownloadJobItemDao
import com.mineza.core.db.dao.DownloadJobItemHistoryDao
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.EntityRoleDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.ErrorReportDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.InventoryItemDao
import com.mineza.core.db.dao.InventoryItemDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LeavingReasonDao
import com.mineza.core.db.dao.LeavingReasonDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.LocationDao
import com.mineza.core.db.dao.LocationDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.PersonAuth2Dao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.PersonGroupDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.PersonParentJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ProductCategoryJoinDao
import com.mineza.core.db.dao.ProductCategoryJoinDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ProductDao
import com.mineza.core.db.dao.ProductDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ProductPictureDao
import com.mineza.core.db.dao.ProductPictureDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.RoleDao
import com.mineza.core.db.dao.RoleDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SaleDao
import com.mineza.core.db.dao.SaleDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SaleDeliveryDao
import com.mineza.core.db.dao.SaleDeliveryDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SaleItemDao
import com.mineza.core.db.dao.SaleItemDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SalePaymentDao
import com.mineza.core.db.dao.SalePaymentDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.ScheduledCheckDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ScopedGrantDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.StatementDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.SyncResultDao
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.UserSessionDao_DbSyncableReadOnlyWrapper
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XObjectDao
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseSyncableReadOnlyWrapper

/**
 * Extending UmAppDatabase lets this object be passed wherever a UmAppDatabase is expected, and it
 * also takes on DoorDatabaseSyncableReadOnlyWrapper. _db is a private val, so one wrapper stays
 * tied to the same inner database for its whole life. The no-argument UmAppDatabase() superclass
 * constructor runs before any initializer in this class, including the init block and the lazy
 * delegate fields.
 */
class UmAppDatabase_DbSyncableReadOnlyWrapper(private val _db: UmAppDatabase): UmAppDatabase(), DoorDatabaseSyncableReadOnlyWrapper {

    /**
     * Kotlin runs property initializers and init blocks in declaration order after the superclass
     * constructor. This call therefore happens once per wrapper, before any of the lazy delegate
     * fields below are assigned. Those delegates only hold their initializer lambdas at this
     * point; none of them has read a DAO from _db yet.
     */
    init {
        this.setSourceDatabase(_db)
    }

    /**
     * A fixed number, not read from _db.dbVersion. If the inner database reports a different
     * version, the two objects will disagree, and changing one does not change the other.
     */
    override val dbVersion: Int
        get() = 179

    /**
     * This is the plain forwarding pattern: every read asks _db again and nothing is cached on
     * this object. Callers get exactly the object _db returns for networkNodeDao, with no wrapper
     * around it.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = _db.networkNodeDao


    /**
     * The download job DAOs from here down to downloadJobItemHistoryDao all use the plain
     * forwarding pattern, so they are never wrapped.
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
     * This is the lazy wrapping pattern, used by every delegate field below. Trace the first read
     * of personDao: it calls _PersonDao, which calls personDaoDelegate.value. That runs the block,
     * which reads _db.personDao once and wraps it. A second read returns the same wrapper without
     * rerunning the block. lazy() defaults to synchronized mode, so concurrent first reads still
     * build only one wrapper. If the block throws, lazy rethrows and tries again on the next
     * access.
     */
    private val personDaoDelegate = lazy{ PersonDao_DbSyncableReadOnlyWrapper(_db.personDao)}
    /**
     * This property is public, so code outside the class can reach the cached wrapper under this
     * name. It returns the identical instance that personDao returns.
     */
    val _PersonDao: PersonDao
        get() = personDaoDelegate.value
    /**
     * Routing through _PersonDao means both names share the one lazy cache instead of each
     * building its own wrapper.
     */
    override val personDao: PersonDao
        get() = this._PersonDao


    /**
     * Uses the same lazy pattern as personDao. _db.clazzDao is read only on first access. If _db
     * later hands out a different ClazzDao, this wrapper keeps holding the first one.
     */
    private val clazzDaoDelegate = lazy{ ClazzDao_DbSyncableReadOnlyWrapper(_db.clazzDao)}
    val _ClazzDao: ClazzDao
        get() = clazzDaoDelegate.value
    override val clazzDao: ClazzDao
        get() = this._ClazzDao


    /**
     * Enrolment data follows the lazy wrapping pattern. It has its own delegate, so reading
     * clazzDao does not create this wrapper, and reading this does not create that one.
     */
    private val clazzEnrolmentDaoDelegate = lazy{ ClazzEnrolmentDao_DbSyncableReadOnlyWrapper(_db.clazzEnrolmentDao)}
    val _ClazzEnrolmentDao: ClazzEnrolmentDao
        get() = clazzEnrolmentDaoDelegate.value
    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = this._ClazzEnrolmentDao


    /**
     * Wrapped lazily; the wrapper is built around whatever _db.leavingReasonDao returns at the
     * moment of the first read.
     */
    private val leavingReasonDaoDelegate = lazy{ LeavingReasonDao_DbSyncableReadOnlyWrapper(_db.leavingReasonDao)}
    val _LeavingReasonDao: LeavingReasonDao
        get() = leavingReasonDaoDelegate.value
    override val leavingReasonDao: LeavingReasonDao
        get() = this._LeavingReasonDao


    /**
     * Wrapped lazily. The content-entry join DAOs below are split between the two patterns.
     */
    private val contentEntryDaoDelegate = lazy{ ContentEntryDao_DbSyncableReadOnlyWrapper(_db.contentEntryDao)}
    val _ContentEntryDao: ContentEntryDao
        get() = contentEntryDaoDelegate.value
    override val contentEntryDao: ContentEntryDao
        get() = this._ContentEntryDao


    /**
     * Unlike the parent-child and related-entry join DAOs around it, this join DAO is forwarded
     * unwrapped, so reads get _db's object directly.
     */
    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _db.contentEntryContentCategoryJoinDao


    /**
     * Wrapped lazily, unlike contentEntryContentCategoryJoinDao just above.
     */
    private val contentEntryParentChildJoinDaoDelegate = lazy{ ContentEntryParentChildJoinDao_DbSyncableReadOnlyWrapper(_db.contentEntryParentChildJoinDao)}
    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = contentEntryParentChildJoinDaoDelegate.value
    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = this._ContentEntryParentChildJoinDao


    /**
     * Wrapped lazily. The lambda captures _db, not the DAO, so _db.contentEntryRelatedEntryJoinDao
     * is only evaluated when this wrapper is first needed.
     */
    private val contentEntryRelatedEntryJoinDaoDelegate = lazy{ ContentEntryRelatedEntryJoinDao_DbSyncableReadOnlyWrapper(_db.contentEntryRelatedEntryJoinDao)}
    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = contentEntryRelatedEntryJoinDaoDelegate.value
    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = this._ContentEntryRelatedEntryJoinDao


    /**
     * Wrapped lazily; the class-to-content join gets its own cached wrapper.
     */
    private val clazzContentJoinDaoDelegate = lazy{ ClazzContentJoinDao_DbSyncableReadOnlyWrapper(_db.clazzContentJoinDao)}
    val _ClazzContentJoinDao: ClazzContentJoinDao
        get() = clazzContentJoinDaoDelegate.value
    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = this._ClazzContentJoinDao


    /**
     * Forwarded on every read without wrapping, like contentCategoryDao below.
     */
    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _db.contentCategorySchemaDao


    /**
     * Forwarded unwrapped. CategoryDao further down is wrapped; the two are separate properties
     * and share no cache.
     */
    override val contentCategoryDao: ContentCategoryDao
        get() = _db.contentCategoryDao


    /**
     * Wrapped lazily, while languageVariantDao right after it is forwarded as is.
     */
    private val languageDaoDelegate = lazy{ LanguageDao_DbSyncableReadOnlyWrapper(_db.languageDao)}
    val _LanguageDao: LanguageDao
        get() = languageDaoDelegate.value
    override val languageDao: LanguageDao
        get() = this._LanguageDao


    /**
     * Forwarded unwrapped on every read.
     */
    override val languageVariantDao: LanguageVariantDao
        get() = _db.languageVariantDao


    /**
     * Forwarded unwrapped; the scrape queue and scrape run DAOs both use the plain forwarding
     * pattern.
     */
    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = _db.scrapeQueueItemDao


    /**
     * Forwarded unwrapped. personAuth2Dao further down is wrapped, so the two person-auth DAOs
     * reach callers differently.
     */
    override val personAuthDao: PersonAuthDao
        get() = _db.personAuthDao


    /**
     * Forwarded unwrapped on every read.
     */
    override val accessTokenDao: AccessTokenDao
        get() = _db.accessTokenDao


    /**
     * Wrapped lazily. From here through personPictureDao, each role, group, membership and picture
     * DAO uses the lazy wrapping pattern.
     */
    private val roleDaoDelegate = lazy{ RoleDao_DbSyncableReadOnlyWrapper(_db.roleDao)}
    val _RoleDao: RoleDao
        get() = roleDaoDelegate.value
    override val roleDao: RoleDao
        get() = this._RoleDao


    /**
     * Wrapped lazily with its own delegate. It is separate from the person group member wrapper
     * that follows.
     */
    private val personGroupDaoDelegate = lazy{ PersonGroupDao_DbSyncableReadOnlyWrapper(_db.personGroupDao)}
    val _PersonGroupDao: PersonGroupDao
        get() = personGroupDaoDelegate.value
    override val personGroupDao: PersonGroupDao
        get() = this._PersonGroupDao


    /**
     * Wrapped lazily; the cached wrapper lasts as long as this database wrapper does.
     */
    private val personGroupMemberDaoDelegate = lazy{ PersonGroupMemberDao_DbSyncableReadOnlyWrapper(_db.personGroupMemberDao)}
    val _PersonGroupMemberDao: PersonGroupMemberDao
        get() = personGroupMemberDaoDelegate.value
    override val personGroupMemberDao: PersonGroupMemberDao
        get() = this._PersonGroupMemberDao


    /**
     * Wrapped lazily around _db.entityRoleDao.
     */
    private val entityRoleDaoDelegate = lazy{ EntityRoleDao_DbSyncableReadOnlyWrapper(_db.entityRoleDao)}
    val _EntityRoleDao: EntityRoleDao
        get() = entityRoleDaoDelegate.value
    override val entityRoleDao: EntityRoleDao
        get() = this._EntityRoleDao


    /**
     * Wrapped lazily around _db.personPictureDao.
     */
    private val personPictureDaoDelegate = lazy{ PersonPictureDao_DbSyncableReadOnlyWrapper(_db.personPictureDao)}
    val _PersonPictureDao: PersonPictureDao
        get() = personPictureDaoDelegate.value
    override val personPictureDao: PersonPictureDao
        get() = this._PersonPictureDao


    /**
     * Forwarded unwrapped. The properties from here through connectivityStatusDao all read _db
     * each time.
     */
    override val scrapeRunDao: ScrapeRunDao
        get() = _db.scrapeRunDao


    override val contentEntryStatusDao: ContentEntryStatusDao
        get() = _db.contentEntryStatusDao


    override val connectivityStatusDao: ConnectivityStatusDao
        get() = _db.connectivityStatusDao


    /**
     * Wrapped lazily. The container entry, entry file and ETag DAOs that follow are forwarded
     * unwrapped.
     */
    private val containerDaoDelegate = lazy{ ContainerDao_DbSyncableReadOnlyWrapper(_db.containerDao)}
    val _ContainerDao: ContainerDao
        get() = containerDaoDelegate.value
    override val containerDao: ContainerDao
        get() = this._ContainerDao


    /**
     * Forwarded unwrapped, even though containerDao is wrapped; callers get _db's own entry DAO.
     */
    override val containerEntryDao: ContainerEntryDao
        get() = _db.containerEntryDao


    override val containerEntryFileDao: ContainerEntryFileDao
        get() = _db.containerEntryFileDao


    /**
     * Forwarded unwrapped on every read.
     */
    override val containerETagDao: ContainerETagDao
        get() = _db.containerETagDao


    /**
     * Forwarded unwrapped, and so is xObjectDao below.
     */
    override val verbDao: VerbDao
        get() = _db.verbDao


    override val xObjectDao: XObjectDao
        get() = _db.xObjectDao


    /**
     * Wrapped lazily around _db.reportDao.
     */
    private val reportDaoDelegate = lazy{ ReportDao_DbSyncableReadOnlyWrapper(_db.reportDao)}
    val _ReportDao: ReportDao
        get() = reportDaoDelegate.value
    override val reportDao: ReportDao
        get() = this._ReportDao


    /**
     * Forwarded unwrapped on every read.
     */
    override val containerImportJobDao: ContainerImportJobDao
        get() = _db.containerImportJobDao


    /**
     * Wrapped lazily. contextXObjectStatementJoinDao right after it is forwarded instead.
     */
    private val statementDaoDelegate = lazy{ StatementDao_DbSyncableReadOnlyWrapper(_db.statementDao)}
    val _StatementDao: StatementDao
        get() = statementDaoDelegate.value
    override val statementDao: StatementDao
        get() = this._StatementDao


    /**
     * Forwarded unwrapped on every read.
     */
    override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
        get() = _db.contextXObjectStatementJoinDao


    /**
     * Wrapped lazily. stateContentDao has a separate wrapper with its own delegate.
     */
    private val stateDaoDelegate = lazy{ StateDao_DbSyncableReadOnlyWrapper(_db.stateDao)}
    val _StateDao: StateDao
        get() = stateDaoDelegate.value
    override val stateDao: StateDao
        get() = this._StateDao


    /**
     * Wrapped lazily around _db.stateContentDao.
     */
    private val stateContentDaoDelegate = lazy{ StateContentDao_DbSyncableReadOnlyWrapper(_db.stateContentDao)}
    val _StateContentDao: StateContentDao
        get() = stateContentDaoDelegate.value
    override val stateContentDao: StateContentDao
        get() = this._StateContentDao


    /**
     * Forwarded unwrapped. The agent, learner group, learner group member, group session and sync
     * result DAOs all read _db each time.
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
     * Forwarded unwrapped, and read from _db under the same property name.
     */
    override val syncresultDao: SyncResultDao
        get() = _db.syncresultDao


    /**
     * Wrapped lazily. The attendance record and class log DAOs each get their own cached wrapper.
     */
    private val clazzLogAttendanceRecordDaoDelegate = lazy{ ClazzLogAttendanceRecordDao_DbSyncableReadOnlyWrapper(_db.clazzLogAttendanceRecordDao)}
    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = clazzLogAttendanceRecordDaoDelegate.value
    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = this._ClazzLogAttendanceRecordDao


    /**
     * Wrapped lazily around _db.clazzLogDao.
     */
    private val clazzLogDaoDelegate = lazy{ ClazzLogDao_DbSyncableReadOnlyWrapper(_db.clazzLogDao)}
    val _ClazzLogDao: ClazzLogDao
        get() = clazzLogDaoDelegate.value
    override val clazzLogDao: ClazzLogDao
        get() = this._ClazzLogDao


    /**
     * Wrapped lazily. Among the three custom field DAOs, only customFieldValueDao below is
     * forwarded unwrapped.
     */
    private val customFieldDaoDelegate = lazy{ CustomFieldDao_DbSyncableReadOnlyWrapper(_db.customFieldDao)}
    val _CustomFieldDao: CustomFieldDao
        get() = customFieldDaoDelegate.value
    override val customFieldDao: CustomFieldDao
        get() = this._CustomFieldDao


    /**
     * Forwarded unwrapped on every read, between two lazily wrapped neighbours.
     */
    override val customFieldValueDao: CustomFieldValueDao
        get() = _db.customFieldValueDao


    /**
     * Wrapped lazily around _db.customFieldValueOptionDao.
     */
    private val customFieldValueOptionDaoDelegate = lazy{ CustomFieldValueOptionDao_DbSyncableReadOnlyWrapper(_db.customFieldValueOptionDao)}
    val _CustomFieldValueOptionDao: CustomFieldValueOptionDao
        get() = customFieldValueOptionDaoDelegate.value
    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = this._CustomFieldValueOptionDao


    /**
     * Wrapped lazily. scheduledCheckDao has its own separate wrapper.
     */
    private val scheduleDaoDelegate = lazy{ ScheduleDao_DbSyncableReadOnlyWrapper(_db.scheduleDao)}
    val _ScheduleDao: ScheduleDao
        get() = scheduleDaoDelegate.value
    override val scheduleDao: ScheduleDao
        get() = this._ScheduleDao


    /**
     * Wrapped lazily around _db.scheduledCheckDao.
     */
    private val scheduledCheckDaoDelegate = lazy{ ScheduledCheckDao_DbSyncableReadOnlyWrapper(_db.scheduledCheckDao)}
    val _ScheduledCheckDao: ScheduledCheckDao
        get() = scheduledCheckDaoDelegate.value
    override val scheduledCheckDao: ScheduledCheckDao
        get() = this._ScheduledCheckDao


    /**
     * Wrapped lazily. The holiday calendar and holiday DAOs are cached independently.
     */
    private val holidayCalendarDaoDelegate = lazy{ HolidayCalendarDao_DbSyncableReadOnlyWrapper(_db.holidayCalendarDao)}
    val _HolidayCalendarDao: HolidayCalendarDao
        get() = holidayCalendarDaoDelegate.value
    override val holidayCalendarDao: HolidayCalendarDao
        get() = this._HolidayCalendarDao


    /**
     * Wrapped lazily around _db.holidayDao.
     */
    private val holidayDaoDelegate = lazy{ HolidayDao_DbSyncableReadOnlyWrapper(_db.holidayDao)}
    val _HolidayDao: HolidayDao
        get() = holidayDaoDelegate.value
    override val holidayDao: HolidayDao
        get() = this._HolidayDao


    /**
     * Wrapped lazily around _db.schoolDao.
     */
    private val schoolDaoDelegate = lazy{ SchoolDao_DbSyncableReadOnlyWrapper(_db.schoolDao)}
    val _SchoolDao: SchoolDao
        get() = schoolDaoDelegate.value
    override val schoolDao: SchoolDao
        get() = this._SchoolDao


    /**
     * Forwarded unwrapped, and so is locallyAvailableContainerDao.
     */
    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _db.xLangMapEntryDao


    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = _db.locallyAvailableContainerDao


    /**
     * Wrapped lazily around _db.schoolMemberDao.
     */
    private val schoolMemberDaoDelegate = lazy{ SchoolMemberDao_DbSyncableReadOnlyWrapper(_db.schoolMemberDao)}
    val _SchoolMemberDao: SchoolMemberDao
        get() = schoolMemberDaoDelegate.value
    override val schoolMemberDao: SchoolMemberDao
        get() = this._SchoolMemberDao


    /**
     * Wrapped lazily. The assignment content join below is also wrapped, but the roll-up DAO is
     * not.
     */
    private val clazzAssignmentDaoDelegate = lazy{ ClazzAssignmentDao_DbSyncableReadOnlyWrapper(_db.clazzAssignmentDao)}
    val _ClazzAssignmentDao: ClazzAssignmentDao
        get() = clazzAssignmentDaoDelegate.value
    override val clazzAssignmentDao: ClazzAssignmentDao
        get() = this._ClazzAssignmentDao


    /**
     * Wrapped lazily with its own delegate.
     */
    private val clazzAssignmentContentJoinDaoDelegate = lazy{ ClazzAssignmentContentJoinDao_DbSyncableReadOnlyWrapper(_db.clazzAssignmentContentJoinDao)}
    val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = clazzAssignmentContentJoinDaoDelegate.value
    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = this._ClazzAssignmentContentJoinDao


    /**
     * Forwarded unwrapped on every read.
     */
    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get() = _db.clazzAssignmentRollUpDao


    /**
     * Wrapped lazily around _db.commentsDao.
     */
    private val commentsDaoDelegate = lazy{ CommentsDao_DbSyncableReadOnlyWrapper(_db.commentsDao)}
    val _CommentsDao: CommentsDao
        get() = commentsDaoDelegate.value
    override val commentsDao: CommentsDao
        get() = this._CommentsDao


    /**
     * Forwarded unwrapped on every read.
     */
    override val syncNodeDao: SyncNodeDao
        get() = _db.syncNodeDao


    /**
     * Wrapped lazily around _db.siteDao.
     */
    private val siteDaoDelegate = lazy{ SiteDao_DbSyncableReadOnlyWrapper(_db.siteDao)}
    val _SiteDao: SiteDao
        get() = siteDaoDelegate.value
    override val siteDao: SiteDao
        get() = this._SiteDao


    /**
     * Uses the same lazy wrapping pattern, built around _db.siteTermsDao on first access.
     */
    private val siteTermsDaoDelegate = lazy{ SiteTermsDao_DbSyncableReadOnlyWrapper(_db.siteTermsDao)}
    val _SiteTermsDao: SiteTermsDao
        get() = siteTermsDaoDelegate.value
    override val siteTermsDao: SiteTermsDao
        get() = this._SiteTermsDao


    /**
     * Wrapped lazily. Every DAO from here through userSessionDao uses the lazy wrapping pattern.
     */
    private val productDaoDelegate = lazy{ ProductDao_DbSyncableReadOnlyWrapper(_db.productDao)}
    val _ProductDao: ProductDao
        get() = productDaoDelegate.value
    override val productDao: ProductDao
        get() = this._ProductDao


    /**
     * Wrapped lazily around the product-to-category join.
     */
    private val productCategoryJoinDaoDelegate = lazy{ ProductCategoryJoinDao_DbSyncableReadOnlyWrapper(_db.productCategoryJoinDao)}
    val _ProductCategoryJoinDao: ProductCategoryJoinDao
        get() = productCategoryJoinDaoDelegate.value
    override val productCategoryJoinDao: ProductCategoryJoinDao
        get() = this._ProductCategoryJoinDao


    /**
     * Wrapped lazily. The sale, sale item, delivery and payment DAOs each hold a separate cached
     * wrapper.
     */
    private val saleDaoDelegate = lazy{ SaleDao_DbSyncableReadOnlyWrapper(_db.saleDao)}
    val _SaleDao: SaleDao
        get() = saleDaoDelegate.value
    override val saleDao: SaleDao
        get() = this._SaleDao


    /**
     * Wrapped lazily around _db.saleItemDao.
     */
    private val saleItemDaoDelegate = lazy{ SaleItemDao_DbSyncableReadOnlyWrapper(_db.saleItemDao)}
    val _SaleItemDao: SaleItemDao
        get() = saleItemDaoDelegate.value
    override val saleItemDao: SaleItemDao
        get() = this._SaleItemDao


    /**
     * Wrapped lazily around _db.saleDeliveryDao.
     */
    private val saleDeliveryDaoDelegate = lazy{ SaleDeliveryDao_DbSyncableReadOnlyWrapper(_db.saleDeliveryDao)}
    val _SaleDeliveryDao: SaleDeliveryDao
        get() = saleDeliveryDaoDelegate.value
    override val saleDeliveryDao: SaleDeliveryDao
        get() = this._SaleDeliveryDao


    /**
     * Wrapped lazily around _db.salePaymentDao.
     */
    private val salePaymentDaoDelegate = lazy{ SalePaymentDao_DbSyncableReadOnlyWrapper(_db.salePaymentDao)}
    val _SalePaymentDao: SalePaymentDao
        get() = salePaymentDaoDelegate.value
    override val salePaymentDao: SalePaymentDao
        get() = this._SalePaymentDao


    /**
     * Wrapped lazily around _db.locationDao.
     */
    private val locationDaoDelegate = lazy{ LocationDao_DbSyncableReadOnlyWrapper(_db.locationDao)}
    val _LocationDao: LocationDao
        get() = locationDaoDelegate.value
    override val locationDao: LocationDao
        get() = this._LocationDao


    /**
     * Wrapped lazily around _db.inventoryItemDao.
     */
    private val inventoryItemDaoDelegate = lazy{ InventoryItemDao_DbSyncableReadOnlyWrapper(_db.inventoryItemDao)}
    val _InventoryItemDao: InventoryItemDao
        get() = inventoryItemDaoDelegate.value
    override val inventoryItemDao: InventoryItemDao
        get() = this._InventoryItemDao


    /**
     * Wrapped lazily. This is separate from contentCategoryDao, which is forwarded unwrapped.
     */
    private val categoryDaoDelegate = lazy{ CategoryDao_DbSyncableReadOnlyWrapper(_db.categoryDao)}
    val _CategoryDao: CategoryDao
        get() = categoryDaoDelegate.value
    override val categoryDao: CategoryDao
        get() = this._CategoryDao


    /**
     * Wrapped lazily around _db.productPictureDao.
     */
    private val productPictureDaoDelegate = lazy{ ProductPictureDao_DbSyncableReadOnlyWrapper(_db.productPictureDao)}
    val _ProductPictureDao: ProductPictureDao
        get() = productPictureDaoDelegate.value
    override val productPictureDao: ProductPictureDao
        get() = this._ProductPictureDao


    /**
     * Wrapped lazily around _db.personParentJoinDao.
     */
    private val personParentJoinDaoDelegate = lazy{ PersonParentJoinDao_DbSyncableReadOnlyWrapper(_db.personParentJoinDao)}
    val _PersonParentJoinDao: PersonParentJoinDao
        get() = personParentJoinDaoDelegate.value
    override val personParentJoinDao: PersonParentJoinDao
        get() = this._PersonParentJoinDao


    /**
     * Wrapped lazily around _db.scopedGrantDao.
     */
    private val scopedGrantDaoDelegate = lazy{ ScopedGrantDao_DbSyncableReadOnlyWrapper(_db.scopedGrantDao)}
    val _ScopedGrantDao: ScopedGrantDao
        get() = scopedGrantDaoDelegate.value
    override val scopedGrantDao: ScopedGrantDao
        get() = this._ScopedGrantDao


    /**
     * Wrapped lazily around _db.errorReportDao.
     */
    private val errorReportDaoDelegate = lazy{ ErrorReportDao_DbSyncableReadOnlyWrapper(_db.errorReportDao)}
    val _ErrorReportDao: ErrorReportDao
        get() = errorReportDaoDelegate.value
    override val errorReportDao: ErrorReportDao
        get() = this._ErrorReportDao


    /**
     * Wrapped lazily, unlike personAuthDao, which is forwarded as is.
     */
    private val personAuth2DaoDelegate = lazy{ PersonAuth2Dao_DbSyncableReadOnlyWrapper(_db.personAuth2Dao)}
    val _PersonAuth2Dao: PersonAuth2Dao
        get() = personAuth2DaoDelegate.value
    override val personAuth2Dao: PersonAuth2Dao
        get() = this._PersonAuth2Dao


    /**
     * Wrapped lazily; this is the last DAO, and it follows the same pattern as the others.
     */
    private val userSessionDaoDelegate = lazy{ UserSessionDao_DbSyncableReadOnlyWrapper(_db.userSessionDao)}
    val _UserSessionDao: UserSessionDao
        get() = userSessionDaoDelegate.value
    override val userSessionDao: UserSessionDao
        get() = this._UserSessionDao


    /**
     * Returns _db itself. Code holding this value skips every *_DbSyncableReadOnlyWrapper built
     * above and reaches _db's DAOs directly.
     */
    override val realDatabase: DoorDatabase
        get() = _db

    /**
     * Read from _db on every access and never cached, so it always matches the inner database's
     * current value.
     */
    override val master: Boolean
        get() = _db.master

    /**
     * Forwarded unchanged, so any tables are created in _db. No lazy wrapper is built or touched
     * by this call.
     */
    override fun createAllTables() {
        _db.createAllTables()
    }

    /**
     * Clears _db's tables. Wrappers that were already built stay cached and keep holding the DAO
     * objects they were given; nothing here resets the delegates.
     */
    override fun clearAllTables() {
        _db.clearAllTables()
    }

    /**
     * The same Runnable is passed straight to _db, so work in body runs inside _db's transaction.
     * That includes calls made through wrappers built from _db's DAOs.
     */
    override fun runInTransaction(body: Runnable) {
        _db.runInTransaction(body)
    }
}
