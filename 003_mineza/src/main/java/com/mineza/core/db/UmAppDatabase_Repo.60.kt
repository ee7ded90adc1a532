/*
 * Wraps a local UmAppDatabase as a sync-aware repository that is itself an UmAppDatabase, reaching
 * each table through a repository DAO created lazily on first access. Type, version, notification
 * manager and array fixer are read from the wrapped database on every access. One sync DAO built
 * over the wrapped database is shared by the repository DAOs, and for most tables it is also cast
 * to that table's sync helper interface. Every repository DAO gets the same HTTP client, endpoint,
 * database name, attachments directory and client-id function. The companion table id map must be
 * set before construction, because the primary key manager reads it during initialization.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao_Repo
import com.mineza.core.db.dao.AgentDao_SyncHelper
import com.mineza.core.db.dao.ClazzDao_Repo
import com.mineza.core.db.dao.ClazzDao_SyncHelper
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_Repo
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_SyncHelper
import com.mineza.core.db.dao.ClazzLogDao_Repo
import com.mineza.core.db.dao.ClazzLogDao_SyncHelper
import com.mineza.core.db.dao.ClazzMemberDao_Repo
import com.mineza.core.db.dao.ClazzMemberDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_Repo
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkDao_Repo
import com.mineza.core.db.dao.ClazzWorkDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkQuestionDao_Repo
import com.mineza.core.db.dao.ClazzWorkQuestionDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_Repo
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_Repo
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_Repo
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_SyncHelper
import com.mineza.core.db.dao.CommentsDao_Repo
import com.mineza.core.db.dao.CommentsDao_SyncHelper
import com.mineza.core.db.dao.ContainerDao_Repo
import com.mineza.core.db.dao.ContainerDao_SyncHelper
import com.mineza.core.db.dao.ContentCategoryDao_Repo
import com.mineza.core.db.dao.ContentCategoryDao_SyncHelper
import com.mineza.core.db.dao.ContentCategorySchemaDao_Repo
import com.mineza.core.db.dao.ContentCategorySchemaDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_Repo
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryDao_Repo
import com.mineza.core.db.dao.ContentEntryDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_Repo
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryProgressDao_Repo
import com.mineza.core.db.dao.ContentEntryProgressDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_Repo
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_SyncHelper
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_Repo
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_SyncHelper
import com.mineza.core.db.dao.EntityRoleDao_Repo
import com.mineza.core.db.dao.EntityRoleDao_SyncHelper
import com.mineza.core.db.dao.GroupLearningSessionDao_Repo
import com.mineza.core.db.dao.HolidayCalendarDao_Repo
import com.mineza.core.db.dao.HolidayCalendarDao_SyncHelper
import com.mineza.core.db.dao.HolidayDao_Repo
import com.mineza.core.db.dao.HolidayDao_SyncHelper
import com.mineza.core.db.dao.LanguageDao_Repo
import com.mineza.core.db.dao.LanguageDao_SyncHelper
import com.mineza.core.db.dao.LanguageVariantDao_Repo
import com.mineza.core.db.dao.LanguageVariantDao_SyncHelper
import com.mineza.core.db.dao.LearnerGroupDao_Repo
import com.mineza.core.db.dao.LearnerGroupDao_SyncHelper
import com.mineza.core.db.dao.LearnerGroupMemberDao_Repo
import com.mineza.core.db.dao.LearnerGroupMemberDao_SyncHelper
import com.mineza.core.db.dao.PersonDao_Repo
import com.mineza.core.db.dao.PersonDao_SyncHelper
import com.mineza.core.db.dao.PersonGroupDao_Repo
import com.mineza.core.db.dao.PersonGroupDao_SyncHelper
import com.mineza.core.db.dao.PersonGroupMemberDao_Repo
import com.mineza.core.db.dao.PersonGroupMemberDao_SyncHelper
import com.mineza.core.db.dao.PersonPictureDao_Repo
import com.mineza.core.db.dao.PersonPictureDao_SyncHelper
import com.mineza.core.db.dao.ReportDao_Repo
import com.mineza.core.db.dao.ReportDao_SyncHelper
import com.mineza.core.db.dao.ReportFilterDao_Repo
import com.mineza.core.db.dao.ReportFilterDao_SyncHelper
import com.mineza.core.db.dao.RoleDao_Repo
import com.mineza.core.db.dao.RoleDao_SyncHelper
import com.mineza.core.db.dao.ScheduleDao_Repo
import com.mineza.core.db.dao.ScheduleDao_SyncHelper
import com.mineza.core.db.dao.SchoolDao_Repo
import com.mineza.core.db.dao.SchoolDao_SyncHelper
import com.mineza.core.db.dao.SchoolMemberDao_Repo
import com.mineza.core.db.dao.SchoolMemberDao_SyncHelper
import com.mineza.core.db.dao.SiteDao_Repo
import com.mineza.core.db.dao.SiteDao_SyncHelper
import com.mineza.core.db.dao.StateContentDao_Repo
import com.mineza.core.db.dao.StateContentDao_SyncHelper
import com.mineza.core.db.dao.StateDao_Repo
import com.mineza.core.db.dao.StateDao_SyncHelper
import com.mineza.core.db.dao.StatementDao_Repo
import com.mineza.core.db.dao.StatementDao_SyncHelper
import com.mineza.core.db.dao.VerbDao_Repo
import com.mineza.core.db.dao.VerbDao_SyncHelper
import com.mineza.core.db.dao.XLangMapEntryDao_Repo
import com.mineza.core.db.dao.XLangMapEntryDao_SyncHelper
import com.mineza.core.db.dao.XObjectDao_Repo
import com.mineza.core.db.dao.XObjectDao_SyncHelper
import com.mineza.door.ClientSyncManager
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.RepositoryHelper
import com.mineza.door.ServerUpdateNotificationManager
import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
import com.mineza.door.ext.dbSchemaVersion

import io.ktor.client.HttpClient

import kotlinx.coroutines.newSingleThreadContext

/**
 * Repository for UmAppDatabase: sets up the sync DAO and helpers, and one lazily created
 * repository DAO per table.
 */
class UmAppDatabase_Repo(
    val _db: UmAppDatabase,
    val db: UmAppDatabase,
    val _endpoint: String,
    private val _accessToken: String,
    val _httpClient: HttpClient,
    val _attachmentsDir: String,
    private val _updateNotificationManager: ServerUpdateNotificationManager?,
    _useClientSyncManager: Boolean
): UmAppDatabase(), DoorDatabaseSyncRepository{

    /**
     * The type comes from the wrapped database, so callers that branch on it see the real backend.
     */
    override val dbType: Int
        get() = _db.dbType

    /**
     * Version is delegated the same way, so it follows the wrapped database.
     */
    override val dbVersion: Int
        get() = _db.dbVersion

    /**
     * Read from the wrapped database on each access rather than stored in this object.
     */
    override val updateNotificationManager: ServerUpdateNotificationManager?
        get() = _db.updateNotificationManager

    /**
     * JDBC array handling for queries uses the wrapped database's fixer.
     */
    override val jdbcArrayFixer: com.mineza.door.jdbc.JdbcArrayFixer
        get() = _db.jdbcArrayFixer

    /**
     * Clears the tables of the wrapped database itself, so locally stored rows are removed and not
     * just state held by this object.
     */
    override fun clearAllTables() {
        _db.clearAllTables()
    }

    /**
     * Each repository instance starts its own single-thread coroutine dispatcher named
     * "Repo-UmAppDatabase". The sync manager below reads this helper's connectivity status, and
     * Kotlin runs property initializers top to bottom, so this declaration has to stay above that
     * one.
     */
    private val _repositoryHelper = RepositoryHelper(newSingleThreadContext("Repo-UmAppDatabase"))

    /**
     * A sync manager is built only when the constructor flag is true; otherwise clientSyncManager
     * stays null, and callers must handle that case.
     */
    private val _clientSyncManager: ClientSyncManager? = if(_useClientSyncManager) {
        // The manager receives this repository while it is still being constructed, along with the
        // schema version read from the wrapped database. Fields declared further down, such as the
        // lazy DAO delegates and the primary key manager, are not yet initialized when this line
        // runs.
        ClientSyncManager(this, _db.dbSchemaVersion(), _repositoryHelper.connectivityStatus, httpClient)
    } else {
        null
    }

    /**
     * Exposes the possibly-null manager chosen at construction; it never changes afterwards.
     */
    override val clientSyncManager: ClientSyncManager?
        get() = _clientSyncManager

    /**
     * Kotlin's default lazy is synchronized, so the sync DAO is built at most once, on first
     * access. Every repository DAO below then shares that one instance, and most of them also
     * receive it cast to their table's sync helper interface.
     */
    val _syncDao: UmAppDatabaseSyncDao_JdbcKt by lazy {
        UmAppDatabaseSyncDao_JdbcKt(_db)
    }

    /**
     * Built over db, not _db. It is only created when the client id is first needed.
     */
    val _syncHelperEntitiesDao: SyncHelperEntitiesDao_JdbcKt by lazy {
        SyncHelperEntitiesDao_JdbcKt(db)
    }

    /**
     * The first read asks the sync-helper entities DAO for the sync node client id and caches the
     * result for the life of this instance. A stored value that changes later is not picked up.
     */
    val _clientId: Int by lazy {
        _syncHelperEntitiesDao.findSyncNodeClientId()
    }

    /**
     * Satisfies the repository interface by returning the cached id, so the first read here
     * triggers the lookup.
     */
    override val clientId: Int
        get() = _clientId

    /**
     * Ignores its database argument and always returns the cached id. Every repository DAO that
     * calls it therefore gets the same value whichever database it passes, and the first call
     * performs the lookup.
     */
    val _clientIdFn: (DoorDatabase) -> Int = { db -> _clientId }

    /**
     * The sync DAO gets its own repository wrapper, and the same _syncDao object is passed both as
     * the local DAO and in the sync-helper position.
     */
    val _UmAppDatabaseSyncDao: UmAppDatabaseSyncDao_Repo by lazy {
        UmAppDatabaseSyncDao_Repo(_db, this, _syncDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao)
    }

    /**
     * Reads TABLE_ID_MAP.values during construction. If the lateinit map has not been assigned,
     * creating this repository throws UninitializedPropertyAccessException.
     */
    private val _pkManager = DoorPrimaryKeyManager(TABLE_ID_MAP.values)

    /**
     * The same manager instance is returned on every access.
     */
    override val doorPrimaryKeyManager: DoorPrimaryKeyManager
        get() = _pkManager

    /**
     * This is the pattern for the table DAOs below: the wrapped database's DAO handles local
     * storage, this repository is the owner, and the shared sync DAO is cast to the table's helper
     * interface. The cast runs inside lazy, so if the sync DAO lacks that interface, the
     * ClassCastException is thrown on first access to this property and not at construction.
     */
    val _PersonDao: PersonDao_Repo by lazy {
        PersonDao_Repo(_db, this, _db.personDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as PersonDao_SyncHelper)
    }

    val _ClazzDao: ClazzDao_Repo by lazy {
        ClazzDao_Repo(_db, this, _db.clazzDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzDao_SyncHelper)
    }

    val _ClazzMemberDao: ClazzMemberDao_Repo by lazy {
        ClazzMemberDao_Repo(_db, this, _db.clazzMemberDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzMemberDao_SyncHelper)
    }

    val _ContentEntryDao: ContentEntryDao_Repo by lazy {
        ContentEntryDao_Repo(_db, this, _db.contentEntryDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryDao_SyncHelper)
    }

    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_Repo by lazy {
        ContentEntryContentCategoryJoinDao_Repo(_db, this, _db.contentEntryContentCategoryJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryContentCategoryJoinDao_SyncHelper)
    }

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_Repo by lazy {
        ContentEntryParentChildJoinDao_Repo(_db, this, _db.contentEntryParentChildJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryParentChildJoinDao_SyncHelper)
    }

    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_Repo by lazy {
        ContentEntryRelatedEntryJoinDao_Repo(_db, this, _db.contentEntryRelatedEntryJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryRelatedEntryJoinDao_SyncHelper)
    }

    val _ContentCategorySchemaDao: ContentCategorySchemaDao_Repo by lazy {
        ContentCategorySchemaDao_Repo(_db, this, _db.contentCategorySchemaDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentCategorySchemaDao_SyncHelper)
    }

    val _ContentCategoryDao: ContentCategoryDao_Repo by lazy {
        ContentCategoryDao_Repo(_db, this, _db.contentCategoryDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentCategoryDao_SyncHelper)
    }

    val _LanguageDao: LanguageDao_Repo by lazy {
        LanguageDao_Repo(_db, this, _db.languageDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as LanguageDao_SyncHelper)
    }

    val _LanguageVariantDao: LanguageVariantDao_Repo by lazy {
        LanguageVariantDao_Repo(_db, this, _db.languageVariantDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as LanguageVariantDao_SyncHelper)
    }

    val _RoleDao: RoleDao_Repo by lazy {
        RoleDao_Repo(_db, this, _db.roleDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as RoleDao_SyncHelper)
    }

    val _PersonGroupDao: PersonGroupDao_Repo by lazy {
        PersonGroupDao_Repo(_db, this, _db.personGroupDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as PersonGroupDao_SyncHelper)
    }

    val _PersonGroupMemberDao: PersonGroupMemberDao_Repo by lazy {
        PersonGroupMemberDao_Repo(_db, this, _db.personGroupMemberDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as PersonGroupMemberDao_SyncHelper)
    }

    val _EntityRoleDao: EntityRoleDao_Repo by lazy {
        EntityRoleDao_Repo(_db, this, _db.entityRoleDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as EntityRoleDao_SyncHelper)
    }

    val _PersonPictureDao: PersonPictureDao_Repo by lazy {
        PersonPictureDao_Repo(_db, this, _db.personPictureDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as PersonPictureDao_SyncHelper)
    }

    val _ContainerDao: ContainerDao_Repo by lazy {
        ContainerDao_Repo(_db, this, _db.containerDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContainerDao_SyncHelper)
    }

    val _VerbDao: VerbDao_Repo by lazy {
        VerbDao_Repo(_db, this, _db.verbDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as VerbDao_SyncHelper)
    }

    val _XObjectDao: XObjectDao_Repo by lazy {
        XObjectDao_Repo(_db, this, _db.xObjectDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as XObjectDao_SyncHelper)
    }

    val _ReportDao: ReportDao_Repo by lazy {
        ReportDao_Repo(_db, this, _db.reportDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ReportDao_SyncHelper)
    }

    val _ReportFilterDao: ReportFilterDao_Repo by lazy {
        ReportFilterDao_Repo(_db, this, _db.reportFilterDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ReportFilterDao_SyncHelper)
    }

    val _StatementDao: StatementDao_Repo by lazy {
        StatementDao_Repo(_db, this, _db.statementDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as StatementDao_SyncHelper)
    }

    val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao_Repo by lazy {
        ContextXObjectStatementJoinDao_Repo(_db, this, _db.contextXObjectStatementJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContextXObjectStatementJoinDao_SyncHelper)
    }

    val _StateDao: StateDao_Repo by lazy {
        StateDao_Repo(_db, this, _db.stateDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as StateDao_SyncHelper)
    }

    val _StateContentDao: StateContentDao_Repo by lazy {
        StateContentDao_Repo(_db, this, _db.stateContentDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as StateContentDao_SyncHelper)
    }

    val _AgentDao: AgentDao_Repo by lazy {
        AgentDao_Repo(_db, this, _db.agentDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as AgentDao_SyncHelper)
    }

    val _LearnerGroupDao: LearnerGroupDao_Repo by lazy {
        LearnerGroupDao_Repo(_db, this, _db.learnerGroupDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as LearnerGroupDao_SyncHelper)
    }

    val _LearnerGroupMemberDao: LearnerGroupMemberDao_Repo by lazy {
        LearnerGroupMemberDao_Repo(_db, this, _db.learnerGroupMemberDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as LearnerGroupMemberDao_SyncHelper)
    }

    /**
     * Unlike most entries, this repository DAO is built without a sync helper argument, so it
     * receives only the wrapped DAO, client, client-id function, endpoint, name and attachments
     * directory.
     */
    val _GroupLearningSessionDao: GroupLearningSessionDao_Repo by lazy {
        GroupLearningSessionDao_Repo(_db, this, _db.groupLearningSessionDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir)
    }

    val _ContentEntryProgressDao: ContentEntryProgressDao_Repo by lazy {
        ContentEntryProgressDao_Repo(_db, this, _db.contentEntryProgressDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryProgressDao_SyncHelper)
    }

    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao_Repo by lazy {
        ClazzLogAttendanceRecordDao_Repo(_db, this, _db.clazzLogAttendanceRecordDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzLogAttendanceRecordDao_SyncHelper)
    }

    val _ClazzLogDao: ClazzLogDao_Repo by lazy {
        ClazzLogDao_Repo(_db, this, _db.clazzLogDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzLogDao_SyncHelper)
    }

    val _ScheduleDao: ScheduleDao_Repo by lazy {
        ScheduleDao_Repo(_db, this, _db.scheduleDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ScheduleDao_SyncHelper)
    }

    val _HolidayCalendarDao: HolidayCalendarDao_Repo by lazy {
        HolidayCalendarDao_Repo(_db, this, _db.holidayCalendarDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as HolidayCalendarDao_SyncHelper)
    }

    val _HolidayDao: HolidayDao_Repo by lazy {
        HolidayDao_Repo(_db, this, _db.holidayDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as HolidayDao_SyncHelper)
    }

    val _SchoolDao: SchoolDao_Repo by lazy {
        SchoolDao_Repo(_db, this, _db.schoolDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SchoolDao_SyncHelper)
    }

    val _XLangMapEntryDao: XLangMapEntryDao_Repo by lazy {
        XLangMapEntryDao_Repo(_db, this, _db.xLangMapEntryDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as XLangMapEntryDao_SyncHelper)
    }

    val _SchoolMemberDao: SchoolMemberDao_Repo by lazy {
        SchoolMemberDao_Repo(_db, this, _db.schoolMemberDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SchoolMemberDao_SyncHelper)
    }

    val _ClazzWorkDao: ClazzWorkDao_Repo by lazy {
        ClazzWorkDao_Repo(_db, this, _db.clazzWorkDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkDao_SyncHelper)
    }

    val _ClazzWorkSubmissionDao: ClazzWorkSubmissionDao_Repo by lazy {
        ClazzWorkSubmissionDao_Repo(_db, this, _db.clazzWorkSubmissionDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkSubmissionDao_SyncHelper)
    }

    val _ClazzWorkContentJoinDao: ClazzWorkContentJoinDao_Repo by lazy {
        ClazzWorkContentJoinDao_Repo(_db, this, _db.clazzWorkContentJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkContentJoinDao_SyncHelper)
    }

    val _ClazzWorkQuestionDao: ClazzWorkQuestionDao_Repo by lazy {
        ClazzWorkQuestionDao_Repo(_db, this, _db.clazzWorkQuestionDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkQuestionDao_SyncHelper)
    }

    /**
     * Like the group learning session entry, this one is also built with no sync helper argument.
     */
    val _ClazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao_Repo by lazy {
        ClazzWorkQuestionOptionDao_Repo(_db, this, _db.clazzWorkQuestionOptionDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir)
    }

    val _CommentsDao: CommentsDao_Repo by lazy {
        CommentsDao_Repo(_db, this, _db.commentsDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as CommentsDao_SyncHelper)
    }

    val _ClazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao_Repo by lazy {
        ClazzWorkQuestionResponseDao_Repo(_db, this, _db.clazzWorkQuestionResponseDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkQuestionResponseDao_SyncHelper)
    }

    /**
     * Same lazy construction and helper cast as the entries above.
     */
    val _SiteDao: SiteDao_Repo by lazy {
        SiteDao_Repo(_db, this, _db.siteDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SiteDao_SyncHelper)
    }

    /**
     * Follows the same pattern. Like every other entry, nothing is built until this property is
     * first read.
     */
    val _SiteTermsDao: SiteTermsDao_Repo by lazy {
        SiteTermsDao_Repo(_db, this, _db.siteTermsDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SiteTermsDao_SyncHelper)
    }

    /**
     * Holds configuration shared by all repository instances rather than per-instance state.
     */
    companion object {

        /**
         * Maps table name to table id. It must be assigned before any instance is created, because
         * the primary key manager takes its values during initialization. Reassigning it later
         * does not affect repositories that already exist.
         */
        lateinit var TABLE_ID_MAP: Map<String, Int>

    }
}
