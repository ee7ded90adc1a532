/*
 * Wraps UmAppDatabase as a sync repository. Callers get lazily built per-table repository DAOs in
 * place of the wrapped database's DAOs, and sync() runs a pull-then-push exchange with the server
 * at endpoint, one table at a time. Each step reads the rows the master has not yet sent through
 * _UmAppDatabaseSyncDao, stores them with _syncDao and posts acknowledgements. It then posts a
 * batch of local unsent rows read with limit 100, writes _trk rows for them and stores a
 * SyncResult through syncHelperEntitiesDao. Table ids come from TABLE_ID_MAP, which also seeds the
 * primary key manager. Connectivity, mirrors and listeners go to a RepositoryHelper, and an
 * optional ClientSyncManager also receives connectivity changes and table invalidation.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentCategorySchemaDao_Repo
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_Repo
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_Repo
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_Repo
import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzMemberDao
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.DownloadJobDao
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao
import com.mineza.core.db.dao.DownloadJobItemHistoryDao
import com.mineza.core.db.dao.LeavingReasonDao
import com.mineza.core.db.dao.ClazzContentJoinDao
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.DownloadJobItemDao
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.AccessTokenDao
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.SyncResultDao
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.ClazzEnrolmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.SaleDao
import com.mineza.core.db.dao.SaleItemDao
import com.mineza.core.db.dao.SaleDeliveryDao
import com.mineza.core.db.dao.InventoryItemDao
import com.mineza.core.db.dao.ProductDao
import com.mineza.core.db.dao.ProductCategoryJoinDao
import com.mineza.core.db.dao.SalePaymentDao
import com.mineza.core.db.dao.LocationDao
import com.mineza.core.db.dao.CategoryDao
import com.mineza.core.db.dao.ProductPictureDao
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.PersonGroupMemberDao_Repo
import com.mineza.core.db.dao.PersonGroupMemberDao_SyncHelper
import com.mineza.core.db.dao.PersonPictureDao_Repo
import com.mineza.core.db.dao.PersonPictureDao_SyncHelper
import com.mineza.core.db.dao.ContainerDao_Repo
import com.mineza.core.db.dao.ContainerDao_SyncHelper
import com.mineza.core.db.dao.XLangMapEntryDao_Repo
import com.mineza.core.db.dao.XLangMapEntryDao_SyncHelper
import com.mineza.door.ClientSyncManager
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorPrimaryKeyManager
import com.mineza.door.RepositoryHelper
import com.mineza.door.ServerUpdateNotificationManager
import com.mineza.door.daos.ISyncHelperEntitiesDao
import com.mineza.door.daos.SyncHelperEntitiesDao
import io.ktor.client.HttpClient
import kotlin.collections.mapOf
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.ContentEntryDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.ContentEntryDao_Repo
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_Repo
import com.mineza.core.db.dao.ContentCategoryDao_Repo
import com.mineza.core.db.dao.ContentCategoryDao_SyncHelper
import com.mineza.core.db.dao.LanguageDao_Repo
import com.mineza.core.db.dao.LanguageDao_SyncHelper
import com.mineza.core.db.dao.CommentsDao_Repo
import com.mineza.core.db.dao.CommentsDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkContentJoinDao
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_Repo
import com.mineza.core.db.dao.ClazzWorkDao
import com.mineza.core.db.dao.ClazzWorkQuestionDao
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_Repo
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_Repo
import com.mineza.core.db.dao.ClazzWorkSubmissionDao
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_Repo
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.DeviceSessionDao
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_Repo
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_Repo
import com.mineza.door.MirrorEndpoint
import com.mineza.door.RepositoryConnectivityListener
import com.mineza.door.TableChangeListener
import com.mineza.door.SyncResult
import com.mineza.door.ext.recordSyncRunResult
import io.github.aakira.napier.Napier
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import com.mineza.lib.db.entities.PersonCustomFieldValue
import io.ktor.http.HttpMethod
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XObjectEntity
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_Repo
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_SyncHelper
import com.mineza.core.db.dao.ContentCategorySchemaDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryProgressDao_Repo
import com.mineza.core.db.dao.ContentEntryProgressDao_SyncHelper
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_Repo
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_SyncHelper
import com.mineza.core.db.dao.EntityRoleDao_Repo
import com.mineza.core.db.dao.EntityRoleDao_SyncHelper
import com.mineza.core.db.dao.HolidayDao_SyncHelper
import com.mineza.core.db.dao.LanguageVariantDao_Repo
import com.mineza.core.db.dao.LanguageVariantDao_SyncHelper
import com.mineza.core.db.dao.LearnerGroupDao_Repo
import com.mineza.core.db.dao.LearnerGroupDao_SyncHelper
import com.mineza.core.db.dao.LearnerGroupMemberDao_Repo
import com.mineza.core.db.dao.LearnerGroupMemberDao_SyncHelper
import com.mineza.core.db.dao.PersonDao_SyncHelper
import com.mineza.core.db.dao.PersonGroupDao_Repo
import com.mineza.core.db.dao.PersonGroupDao_SyncHelper
import com.mineza.core.db.dao.SiteDao_SyncHelper
import com.mineza.core.db.dao.StateContentDao_Repo
import com.mineza.core.db.dao.StateContentDao_SyncHelper
import com.mineza.core.db.dao.StatementDao_SyncHelper
import com.mineza.core.db.dao.VerbDao_Repo
import com.mineza.core.db.dao.VerbDao_SyncHelper
import com.mineza.core.db.dao.XObjectDao_Repo
import com.mineza.core.db.dao.XObjectDao_SyncHelper
import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
import com.mineza.door.ext.dbSchemaVersion
import com.mineza.door.ext.sendUpdates
import kotlinx.coroutines.newSingleThreadContext
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_SyncHelper
import com.mineza.core.db.dao.ClazzDao_Repo
import com.mineza.core.db.dao.ClazzDao_SyncHelper
import com.mineza.core.db.dao.ClazzMemberDao_Repo
import com.mineza.core.db.dao.ClazzMemberDao_SyncHelper
import com.mineza.core.db.dao.ClazzLogDao_Repo
import com.mineza.core.db.dao.ClazzLogDao_SyncHelper
import com.mineza.core.db.dao.ScheduleDao_Repo
import com.mineza.core.db.dao.ScheduleDao_SyncHelper
import com.mineza.core.db.dao.HolidayCalendarDao_Repo
import com.mineza.core.db.dao.HolidayCalendarDao_SyncHelper
import com.mineza.core.db.dao.SchoolDao_Repo
import com.mineza.core.db.dao.SchoolDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkDao_Repo
import com.mineza.core.db.dao.ClazzWorkDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkQuestionDao_Repo
import com.mineza.core.db.dao.ClazzWorkQuestionDao_SyncHelper
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContentCategoryDao
import com.mineza.core.db.dao.ContentCategorySchemaDao
import com.mineza.core.db.dao.ContentEntryProgressDao
import com.mineza.core.db.dao.ContentEntryStatusDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.RoleDao
import com.mineza.core.db.dao.RoleDao_Repo
import com.mineza.core.db.dao.RoleDao_SyncHelper
import com.mineza.core.db.dao.ReportFilterDao
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.SaleItemDao_Repo
import com.mineza.core.db.dao.SaleItemDao_SyncHelper
import com.mineza.core.db.dao.SaleDeliveryDao_Repo
import com.mineza.core.db.dao.SaleDeliveryDao_SyncHelper
import com.mineza.core.db.dao.ProductDao_Repo
import com.mineza.core.db.dao.ProductDao_SyncHelper
import com.mineza.core.db.dao.SalePaymentDao_Repo
import com.mineza.core.db.dao.SalePaymentDao_SyncHelper
import com.mineza.core.db.dao.ProductPictureDao_Repo
import com.mineza.core.db.dao.ProductPictureDao_SyncHelper
import com.mineza.core.db.dao.GroupLearningSessionDao_Repo
import com.mineza.core.db.dao.SchoolMemberDao_Repo
import com.mineza.core.db.dao.SchoolMemberDao_SyncHelper
import com.mineza.core.db.dao.SaleDao_Repo
import com.mineza.core.db.dao.SaleDao_SyncHelper
import com.mineza.core.db.dao.InventoryItemDao_Repo
import com.mineza.core.db.dao.InventoryItemDao_SyncHelper
import com.mineza.door.EntityAck
import com.mineza.core.db.dao.AgentDao_Repo
import com.mineza.core.db.dao.AgentDao_SyncHelper
import com.mineza.core.db.dao.ReportDao_Repo
import com.mineza.core.db.dao.ReportDao_SyncHelper
import com.mineza.core.db.dao.ReportFilterDao_Repo
import com.mineza.core.db.dao.ReportFilterDao_SyncHelper
import com.mineza.core.db.dao.StateDao_Repo
import com.mineza.core.db.dao.StateDao_SyncHelper
import com.mineza.core.db.dao.StatementDao_Repo

/**
 * Repository for UmAppDatabase: sets up the sync DAO and helpers, and one lazily created
 * repository DAO per table.
 */
class UmAppDatabase_Repo(
    val _db: UmAppDatabase,
    override val db: UmAppDatabase,
    val _endpoint: String,
    private val _accessToken: String,
    val _httpClient: HttpClient,
    val _attachmentsDir: String,
    private val _updateNotificationManager: ServerUpdateNotificationManager?,
    _useClientSyncManager: Boolean
): UmAppDatabase(), DoorDatabaseSyncRepository{

    /**
     * Init blocks and property initializers run in textual order, so the source database is set
     * before _pkManager, _repositoryHelper and _clientSyncManager below are built; the constructor
     * properties are already assigned at this point.
     */
    init {
        setSourceDatabase(_db)
    }

    /**
     * Returned as given; every sync step passes it to takeFrom and appends dbPath right after its
     * path with no separator, so the endpoint's path has to end in a slash for the joined path to
     * split correctly.
     */
    override val endpoint: String
        get() = _endpoint

    /**
     * Returns the access token given to the constructor, unchanged on every read.
     */
    override val auth: String
        get() = _accessToken

    /**
     * A fixed string, also passed as the database name to every repository DAO below; it heads
     * every ack and replace path, e.g. "UmAppDatabase/UmAppDatabaseSyncDao/_replacePerson".
     */
    override val dbPath: String
        get() = "UmAppDatabase"

    /**
     * Same client object the sync steps use for every ack and replace request, and the one handed
     * to each repository DAO and to the ClientSyncManager.
     */
    override val httpClient: HttpClient
        get() = _httpClient

    /**
     * Exposes the companion map, so callers see the same name-to-id pairs that seed _pkManager and
     * that the ids switched on in sync() and dispatchUpdateNotifications correspond to.
     */
    override val tableIdMap: Map<String, Int>
        get() = TABLE_ID_MAP

    /**
     * Reads come from _repositoryHelper alone; writes go to the helper and to _clientSyncManager
     * when one exists, so both hold the status last set here.
     */
    override var connectivityStatus: Int
        get() = _repositoryHelper.connectivityStatus
        set(value){
            _repositoryHelper.connectivityStatus = value
            // With _useClientSyncManager false the manager is null and the ?. skips it, so only
            // the helper sees the new value.
            _clientSyncManager?.connectivityStatus = value

        }

    /**
     * A fixed number reported as the database version; it is not read from _db here.
     */
    override val dbVersion: Int
        get() = 54

    /**
     * Built from _db on first access and then shared: every sync step, every repository DAO (after
     * a cast to its helper type), _UmAppDatabaseSyncDao and dispatchUpdateNotifications all use
     * this one instance.
     */
    override val _syncDao: UmAppDatabaseSyncDao_JdbcKt by lazy {
        UmAppDatabaseSyncDao_JdbcKt(_db)
    }

    /**
     * Built from db rather than _db on first access; the class uses it to look up the client id,
     * store each table's SyncResult and delete change logs after dispatch.
     */
    val _syncHelperEntitiesDao: SyncHelperEntitiesDao_JdbcKt by lazy {
        SyncHelperEntitiesDao_JdbcKt(db)
    }

    /**
     * Exposes the concrete lazy DAO above through its interface type; reading it forces the lazy
     * construction.
     */
    override val syncHelperEntitiesDao: ISyncHelperEntitiesDao
        get()  = _syncHelperEntitiesDao

    /**
     * Queried once, at the first read, from the sync node row; clientId and every call of
     * _clientIdFn then return the cached Int without touching the database again.
     */
    val _clientId: Int by lazy {
        _syncHelperEntitiesDao.findSyncNodeClientId()
    }

    /**
     * Every sync step that passes a client id to the master query reads it here, so the first such
     * step triggers the lookup.
     */
    override val clientId: Int
        get() = _clientId

    /**
     * Read from the wrapped database on every access, not cached.
     */
    override val master: Boolean
        get()  = _db.master

    /**
     * Repository view of the sync DAO that the sync steps query for rows the master has not yet
     * sent; _syncDao is passed both as the DAO it wraps and as its helper.
     */
    val _UmAppDatabaseSyncDao: UmAppDatabaseSyncDao_Repo by lazy {
        UmAppDatabaseSyncDao_Repo(_db, this, _syncDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao)
    }

    /**
     * Built eagerly from all ids in TABLE_ID_MAP plus the map itself; nextId and nextIdAsync
     * delegate to it. It sits after the init block, so it sees _db already set as source.
     */
    private val _pkManager = DoorPrimaryKeyManager(TABLE_ID_MAP.values, _db, TABLE_ID_MAP)

    /**
     * Each repository DAO below follows this form: built on first access from _db's own DAO, this
     * repository, the HTTP client, _clientIdFn, the endpoint, the database name, the attachments
     * directory and _syncDao cast to the DAO's helper interface. The cast runs at that first
     * access, so a mismatch would throw ClassCastException there, not at construction.
     */
    val _PersonDao: PersonDao_Repo by lazy {
        PersonDao_Repo(_db, this, _db.personDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as PersonDao_SyncHelper)
    }

    /**
     * The override hands out the repository wrapper instead of _db's DAO, so code that asks this
     * object for personDao goes through PersonDao_Repo.
     */
    override val personDao: PersonDao
        get() = _PersonDao

    /**
     * Built on the first read of clazzDao just below; until then no ClazzDao_Repo exists.
     */
    val _ClazzDao: ClazzDao_Repo by lazy {
        ClazzDao_Repo(_db, this, _db.clazzDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzDao_SyncHelper)
    }

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    val _ClazzMemberDao: ClazzMemberDao_Repo by lazy {
        ClazzMemberDao_Repo(_db, this, _db.clazzMemberDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzMemberDao_SyncHelper)
    }

    override val clazzMemberDao: ClazzMemberDao
        get() = _ClazzMemberDao

    /**
     * Exposed through contentEntryContentCategoryJoinDao below, with _syncDao cast to that join's
     * helper type.
     */
    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_Repo by lazy {
        ContentEntryContentCategoryJoinDao_Repo(_db, this, _db.contentEntryContentCategoryJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryContentCategoryJoinDao_SyncHelper)
    }

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_Repo by lazy {
        ContentEntryParentChildJoinDao_Repo(_db, this, _db.contentEntryParentChildJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryParentChildJoinDao_SyncHelper)
    }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    /**
     * Declared here but exposed through the contentCategorySchemaDao override near the end of the
     * class.
     */
    val _ContentCategorySchemaDao: ContentCategorySchemaDao_Repo by lazy {
        ContentCategorySchemaDao_Repo(_db, this, _db.contentCategorySchemaDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentCategorySchemaDao_SyncHelper)
    }

    /**
     * Exposed through contentEntryDao further down; the cast to ContentEntryDao_SyncHelper happens
     * when that getter is first read.
     */
    val _ContentEntryDao: ContentEntryDao_Repo by lazy {
        ContentEntryDao_Repo(_db, this, _db.contentEntryDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryDao_SyncHelper)
    }

    /**
     * Exposed through contentEntryRelatedEntryJoinDao further down.
     */
    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_Repo by lazy {
        ContentEntryRelatedEntryJoinDao_Repo(_db, this, _db.contentEntryRelatedEntryJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryRelatedEntryJoinDao_SyncHelper)
    }

    /**
     * Exposed through contentCategoryDao near the end of the class.
     */
    val _ContentCategoryDao: ContentCategoryDao_Repo by lazy {
        ContentCategoryDao_Repo(_db, this, _db.contentCategoryDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentCategoryDao_SyncHelper)
    }

    /**
     * Exposed through languageDao near the end of the class.
     */
    val _LanguageDao: LanguageDao_Repo by lazy {
        LanguageDao_Repo(_db, this, _db.languageDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as LanguageDao_SyncHelper)
    }

    /**
     * Exposed through commentsDao further down.
     */
    val _CommentsDao: CommentsDao_Repo by lazy {
        CommentsDao_Repo(_db, this, _db.commentsDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as CommentsDao_SyncHelper)
    }

    /**
     * Exposed through siteTermsDao near the end of the class, with _syncDao cast to
     * SiteTermsDao_SyncHelper on first access.
     */
    val _SiteTermsDao: SiteTermsDao_Repo by lazy {
        SiteTermsDao_Repo(_db, this, _db.siteTermsDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SiteTermsDao_SyncHelper)
    }

    /**
     * Must stay above _clientSyncManager, whose initializer reads
     * _repositoryHelper.connectivityStatus; initializers run in declaration order, so moving it
     * below would read the field before it is set. The helper gets its own single-thread coroutine
     * context named Repo-UmAppDatabase.
     */
    private val _repositoryHelper = RepositoryHelper(newSingleThreadContext("Repo-UmAppDatabase"))

    /**
     * Created only when the constructor flag is true, starting from _db's schema version and the
     * helper's current connectivity status. When it is null, invalidateAllTables does nothing and
     * connectivity changes reach only the helper.
     */
    private val _clientSyncManager: ClientSyncManager? = if(_useClientSyncManager) {
        ClientSyncManager(this, _db.dbSchemaVersion(), _repositoryHelper.connectivityStatus, httpClient)
    } else {
        null
    }

    /**
     * Every call throws IllegalAccessException, so code holding the repository cannot use it to
     * wipe data; only the wrapped database's own method could do that.
     */
    override fun clearAllTables() {
        throw IllegalAccessException(
            "Cannot use a repository to clearAllTables!")
    }


    /**
     * Built when clazzLogDao just below is first read, with _syncDao cast to
     * ClazzLogDao_SyncHelper at that moment.
     */
    val _ClazzLogDao: ClazzLogDao_Repo by lazy {
        ClazzLogDao_Repo(_db, this, _db.clazzLogDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzLogDao_SyncHelper)
    }

    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao

    /**
     * Returns the lazy repository declared with the other content DAOs above, creating it on the
     * first read.
     */
    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    override val commentsDao: CommentsDao
        get() = _CommentsDao

    /**
     * Getters like this one throw IllegalStateException on every read, because no repository
     * wrapper exists for that DAO; callers needing it have to go to _db's DAO.
     */
    override val customFieldDao: CustomFieldDao
        get() = throw IllegalStateException("CustomFieldDao is not annotated with @Repository")

    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = throw IllegalStateException("CustomFieldValueOptionDao is not annotated with @Repository")

    override val scheduledCheckDao: ScheduledCheckDao
        get() = throw IllegalStateException("ScheduledCheckDao is not annotated with @Repository")


    /**
     * Exposed through holidayCalendarDao just below; built on that first read.
     */
    val _HolidayCalendarDao: HolidayCalendarDao_Repo by lazy {
        HolidayCalendarDao_Repo(_db, this, _db.holidayCalendarDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as HolidayCalendarDao_SyncHelper)
    }

    override val holidayCalendarDao: HolidayCalendarDao
        get() = _HolidayCalendarDao

    /**
     * Exposed through holidayDao just below.
     */
    val _HolidayDao: HolidayDao_Repo by lazy {
        HolidayDao_Repo(_db, this, _db.holidayDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as HolidayDao_SyncHelper)
    }

    override val holidayDao: HolidayDao
        get() = _HolidayDao


    /**
     * Exposed through schoolDao just below.
     */
    val _SchoolDao: SchoolDao_Repo by lazy {
        SchoolDao_Repo(_db, this, _db.schoolDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SchoolDao_SyncHelper)
    }

    override val schoolDao: SchoolDao
        get() = _SchoolDao

    /**
     * Exposed through clazzWorkSubmissionDao just below.
     */
    val _ClazzWorkSubmissionDao: ClazzWorkSubmissionDao_Repo by lazy {
        ClazzWorkSubmissionDao_Repo(_db, this, _db.clazzWorkSubmissionDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkSubmissionDao_SyncHelper)
    }

    override val clazzWorkSubmissionDao: ClazzWorkSubmissionDao
        get() = _ClazzWorkSubmissionDao

    val _ClazzWorkContentJoinDao: ClazzWorkContentJoinDao_Repo by lazy {
        ClazzWorkContentJoinDao_Repo(_db, this, _db.clazzWorkContentJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkContentJoinDao_SyncHelper)
    }

    override val clazzWorkContentJoinDao: ClazzWorkContentJoinDao
        get() = _ClazzWorkContentJoinDao

    val _ClazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao_Repo by lazy {
        ClazzWorkQuestionOptionDao_Repo(_db, this, _db.clazzWorkQuestionOptionDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir)
    }

    override val clazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao
        get() = _ClazzWorkQuestionOptionDao

    val _ClazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao_Repo by lazy {
        ClazzWorkQuestionResponseDao_Repo(_db, this, _db.clazzWorkQuestionResponseDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkQuestionResponseDao_SyncHelper)
    }

    override val clazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao
        get() = _ClazzWorkQuestionResponseDao

    val _ClazzWorkDao: ClazzWorkDao_Repo by lazy {
        ClazzWorkDao_Repo(_db, this, _db.clazzWorkDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkDao_SyncHelper)
    }

    override val clazzWorkDao: ClazzWorkDao
        get() = _ClazzWorkDao

    val _ClazzWorkQuestionDao: ClazzWorkQuestionDao_Repo by lazy {
        ClazzWorkQuestionDao_Repo(_db, this, _db.clazzWorkQuestionDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzWorkQuestionDao_SyncHelper)
    }

    override val clazzWorkQuestionDao: ClazzWorkQuestionDao
        get() = _ClazzWorkQuestionDao

    /**
     * Throws on every read, like the other DAOs without a repository wrapper.
     */
    override val deviceSessionDao: DeviceSessionDao
        get() = throw IllegalStateException("DeviceSessionDao is not annotated with @Repository")

    /**
     * Exposed through siteDao just below.
     */
    val _SiteDao: SiteDao_Repo by lazy {
        SiteDao_Repo(_db, this, _db.siteDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SiteDao_SyncHelper)
    }

    override val siteDao: SiteDao
        get() = _SiteDao

    /**
     * Returns Unit either way: with a manager it waits for the manager's invalidation, without one
     * the call does nothing. The smart cast on the nullable field works because it is a private
     * val.
     */
    override suspend fun invalidateAllTables() {
        return if(_clientSyncManager != null) {
            _clientSyncManager.invalidateAllTables()
        } else {
            Unit
        }
    }

    /**
     * Mirror management is passed through unchanged; the Int returned is whatever the helper gives
     * back for the new mirror.
     */
    override suspend fun addMirror(mirrorEndpoint: String, initialPriority: Int): Int =
        _repositoryHelper.addMirror(mirrorEndpoint, initialPriority)

    /**
     * Passes the id straight to the helper; this class keeps no mirror state of its own.
     */
    override suspend fun removeMirror(mirrorId: Int) {
        _repositoryHelper.removeMirror(mirrorId)
    }

    /**
     * The map is handed to the helper as given; no check is made here that its keys are known
     * mirror ids.
     */
    override suspend fun updateMirrorPriorities(newPriorities: Map<Int, Int>) {
        _repositoryHelper.updateMirrorPriorities(newPriorities)
    }

    /**
     * Returns the helper's list directly.
     */
    override suspend fun activeMirrors(): List<MirrorEndpoint> =
        _repositoryHelper.activeMirrors()

    /**
     * The listener is registered on the helper; this repository holds no listener list of its own.
     */
    override fun addWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        _repositoryHelper.addWeakConnectivityListener(listener)
    }

    override fun removeWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        _repositoryHelper.removeWeakConnectivityListener(listener)
    }

    /**
     * Table-change listeners live in the helper too; handleTableChanged below is what notifies
     * them.
     */
    override fun addTableChangeListener(listener: TableChangeListener) {
        _repositoryHelper.addTableChangeListener(listener)
    }

    override fun removeTableChangeListener(listener: TableChangeListener) {
        _repositoryHelper.removeTableChangeListener(listener)
    }

    /**
     * Forwards the table name to the helper, which holds the listeners added through
     * addTableChangeListener.
     */
    override fun handleTableChanged(tableName: String) {
        _repositoryHelper.handleTableChanged(tableName)
    }

    /**
     * Like clearAllTables, always throws IllegalAccessException.
     */
    override fun createAllTables() {
        throw IllegalAccessException(
            "Cannot use a repository to createAllTables!")
    }



    /**
     * Sends change notifications for one table id and then deletes that table's change logs. Only
     * ids with notify queries have a branch; an id such as 17 or 189 matches none, so for it only
     * deleteChangeLogs runs. The sendUpdates calls run in sequence, and if one throws, the later
     * calls and the log deletion are skipped, so the logs stay in place.
     */
    override suspend fun dispatchUpdateNotifications(tableId: Int) {
        when(tableId) {
            1 -> {
                // Every call repeats its branch's own id as the first argument; each notification
                // goes out under the table id that its sender's query names. The manager is passed
                // on unchanged, even when it is null. `_syncDao::name` is a bound reference, taken from the value `_syncDao`
                // holds when this line runs.
                sendUpdates(1, _updateNotificationManager, _syncDao::_findContentCategoryNotifyOnUpdate_0)
            }
            2 -> {
                sendUpdates(2, _updateNotificationManager, _syncDao::_findContentCategorySchemaNotifyOnUpdate_0)
            }
            3 -> {
                sendUpdates(3, _updateNotificationManager, _syncDao::_findContentEntryContentCategoryJoinNotifyOnUpdate_0)
            }
            6 -> {
                sendUpdates(6, _updateNotificationManager, _syncDao::_findClazzNotifyOnUpdate_0)
            }
            7 -> {
                sendUpdates(7, _updateNotificationManager, _syncDao::_findContentEntryParentChildJoinNotifyOnUpdate_0)
            }
            8 -> {
                sendUpdates(8, _updateNotificationManager, _syncDao::_findContentEntryRelatedEntryJoinNotifyOnUpdate_0)
            }
            9 -> {
                sendUpdates(9, _updateNotificationManager, _syncDao::_findPersonNotifyOnUpdate_0)
            }
            10 -> {
                sendUpdates(10, _updateNotificationManager, _syncDao::_findLanguageVariantNotifyOnUpdate_0)
            }
            13 -> {
                sendUpdates(13, _updateNotificationManager, _syncDao::_findLanguageNotifyOnUpdate_0)
            }
            14 -> {
                sendUpdates(14, _updateNotificationManager, _syncDao::_findClazzLogNotifyOnUpdate_0)
            }
            15 -> {
                sendUpdates(15, _updateNotificationManager, _syncDao::_findClazzLogAttendanceRecordNotifyOnUpdate_0)
            }
            21 -> {
                sendUpdates(21, _updateNotificationManager, _syncDao::_findScheduleNotifyOnUpdate_0)
            }
            28 -> {
                sendUpdates(28, _updateNotificationManager, _syncDao::_findHolidayCalendarNotifyOnUpdate_0)
            }
            42 -> {
                sendUpdates(42, _updateNotificationManager, _syncDao::_findContentEntryNotifyOnUpdate_0)
            }
            43 -> {
                // Tables with more than one notify query get one sendUpdates call per query, in
                // suffix order, each tagged with the same id.
                sendUpdates(43, _updateNotificationManager, _syncDao::_findPersonGroupNotifyOnUpdate_0)
                sendUpdates(43, _updateNotificationManager, _syncDao::_findPersonGroupNotifyOnUpdate_1)
            }
            44 -> {
                sendUpdates(44, _updateNotificationManager, _syncDao::_findPersonGroupMemberNotifyOnUpdate_0)
                sendUpdates(44, _updateNotificationManager, _syncDao::_findPersonGroupMemberNotifyOnUpdate_1)
            }
            45 -> {
                sendUpdates(45, _updateNotificationManager, _syncDao::_findRoleNotifyOnUpdate_0)
                sendUpdates(45, _updateNotificationManager, _syncDao::_findRoleNotifyOnUpdate_1)
            }
            47 -> {
                sendUpdates(47, _updateNotificationManager, _syncDao::_findEntityRoleNotifyOnUpdate_0)
                sendUpdates(47, _updateNotificationManager, _syncDao::_findEntityRoleNotifyOnUpdate_1)
            }
            50 -> {
                sendUpdates(50, _updateNotificationManager, _syncDao::_findPersonPictureNotifyOnUpdate_0)
            }
            51 -> {
                sendUpdates(51, _updateNotificationManager, _syncDao::_findContainerNotifyOnUpdate_0)
            }
            60 -> {
                sendUpdates(60, _updateNotificationManager, _syncDao::_findStatementEntityNotifyOnUpdate_0)
            }
            62 -> {
                sendUpdates(62, _updateNotificationManager, _syncDao::_findVerbEntityNotifyOnUpdate_0)
            }
            64 -> {
                sendUpdates(64, _updateNotificationManager, _syncDao::_findXObjectEntityNotifyOnUpdate_0)
            }
            65 -> {
                // ClazzMember has sixteen notify queries, _0 through _15; a single dispatch for 65
                // makes sixteen sendUpdates calls before the logs are deleted.
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_0)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_1)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_2)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_3)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_4)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_5)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_6)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_7)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_8)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_9)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_10)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_11)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_12)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_13)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_14)
                sendUpdates(65, _updateNotificationManager, _syncDao::_findClazzMemberNotifyOnUpdate_15)
            }
            68 -> {
                sendUpdates(68, _updateNotificationManager, _syncDao::_findAgentEntityNotifyOnUpdate_0)
            }
            70 -> {
                sendUpdates(70, _updateNotificationManager, _syncDao::_findStateEntityNotifyOnUpdate_0)
            }
            74 -> {
                sendUpdates(74, _updateNotificationManager, _syncDao::_findXLangMapEntryNotifyOnUpdate_0)
            }
            99 -> {
                sendUpdates(99, _updateNotificationManager, _syncDao::_findHolidayNotifyOnUpdate_0)
            }
            101 -> {
                sendUpdates(101, _updateNotificationManager, _syncDao::_findReportNotifyOnUpdate_0)
            }
            102 -> {
                sendUpdates(102, _updateNotificationManager, _syncDao::_findReportFilterNotifyOnUpdate_0)
            }
            164 -> {
                sendUpdates(164, _updateNotificationManager, _syncDao::_findSchoolNotifyOnUpdate_0)
            }
            178 -> {
                sendUpdates(178, _updateNotificationManager, _syncDao::_findPersonCustomFieldValueNotifyOnUpdate_0)
            }
            200 -> {
                // SchoolMember also has sixteen queries, _0 through _15, all sent under id 200.
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_0)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_1)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_2)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_3)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_4)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_5)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_6)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_7)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_8)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_9)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_10)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_11)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_12)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_13)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_14)
                sendUpdates(200, _updateNotificationManager, _syncDao::_findSchoolMemberNotifyOnUpdate_15)
            }
            201 -> {
                sendUpdates(201, _updateNotificationManager, _syncDao::_findClazzWorkNotifyOnUpdate_0)
            }
            202 -> {
                sendUpdates(202, _updateNotificationManager, _syncDao::_findClazzWorkQuestionNotifyOnUpdate_0)
            }
            203 -> {
                sendUpdates(203, _updateNotificationManager, _syncDao::_findClazzWorkQuestionOptionNotifyOnUpdate_0)
            }
            204 -> {
                sendUpdates(204, _updateNotificationManager, _syncDao::_findClazzWorkContentJoinNotifyOnUpdate_0)
            }
            206 -> {
                sendUpdates(206, _updateNotificationManager, _syncDao::_findClazzWorkSubmissionNotifyOnUpdate_0)
            }
            208 -> {
                sendUpdates(208, _updateNotificationManager, _syncDao::_findCommentsNotifyOnUpdate_0)
            }
            209 -> {
                sendUpdates(209, _updateNotificationManager, _syncDao::_findClazzWorkQuestionResponseNotifyOnUpdate_0)
            }
            210 -> {
                sendUpdates(210, _updateNotificationManager, _syncDao::_findContentEntryProgressNotifyOnUpdate_0)
            }
            300 -> {
                sendUpdates(300, _updateNotificationManager, _syncDao::_findLearnerGroupMemberNotifyOnUpdate_0)
            }
            301 -> {
                sendUpdates(301, _updateNotificationManager, _syncDao::_findLearnerGroupNotifyOnUpdate_0)
            }
            302 -> {
                sendUpdates(302, _updateNotificationManager, _syncDao::_findGroupLearningSessionNotifyOnUpdate_0)
            }
        }
        // Runs after whichever branch matched, or after none, so every dispatched id has its
        // change logs deleted once its notifications went out without an exception.
        _syncHelperEntitiesDao.deleteChangeLogs(tableId)
    }


    // Each number is the table id of the entity synced on that line
    override suspend fun sync(tablesToSync: List<Int>?): List<SyncResult> {
        // A null list syncs every table; otherwise only the listed ids run. Order comes from these
        // lines, not from the list: sync(listOf(6, 9)) runs _syncPerson (9) before _syncClazz (6)
        // and returns two results in that order. Duplicate ids still run once, ids with no line
        // here are ignored, and an empty list syncs nothing but still records an empty run.
        val allResults = mutableListOf<SyncResult>()
        // Each step finishes before the next starts; an exception in one step ends sync() at that
        // point, so later tables are not synced and recordSyncRunResult is not reached.
        if(tablesToSync == null || tablesToSync.contains(14)) { allResults += _syncClazzLog() }
        if(tablesToSync == null || tablesToSync.contains(15)) { allResults += _syncClazzLogAttendanceRecord() }
        if(tablesToSync == null || tablesToSync.contains(21)) { allResults += _syncSchedule() }
        // DateRange (17) is synced here although dispatchUpdateNotifications has no branch for it.
        if(tablesToSync == null || tablesToSync.contains(17)) { allResults += _syncDateRange() }
        if(tablesToSync == null || tablesToSync.contains(28)) { allResults += _syncHolidayCalendar() }
        if(tablesToSync == null || tablesToSync.contains(99)) { allResults += _syncHoliday() }
        if(tablesToSync == null || tablesToSync.contains(173)) { allResults += _syncScheduledCheck() }
        if(tablesToSync == null || tablesToSync.contains(53)) { allResults += _syncAuditLog() }
        if(tablesToSync == null || tablesToSync.contains(56)) { allResults += _syncCustomField() }
        if(tablesToSync == null || tablesToSync.contains(57)) { allResults += _syncCustomFieldValue() }
        if(tablesToSync == null || tablesToSync.contains(55)) { allResults += _syncCustomFieldValueOption() }
        // Person (9) runs after the custom field tables and before Clazz (6) and ClazzMember (65).
        if(tablesToSync == null || tablesToSync.contains(9)) { allResults += _syncPerson() }
        if(tablesToSync == null || tablesToSync.contains(6)) { allResults += _syncClazz() }
        if(tablesToSync == null || tablesToSync.contains(65)) { allResults += _syncClazzMember() }
        if(tablesToSync == null || tablesToSync.contains(178)) { allResults += _syncPersonCustomFieldValue() }
        if(tablesToSync == null || tablesToSync.contains(42)) { allResults += _syncContentEntry() }
        if(tablesToSync == null || tablesToSync.contains(3)) { allResults += _syncContentEntryContentCategoryJoin() }
        if(tablesToSync == null || tablesToSync.contains(7)) { allResults += _syncContentEntryParentChildJoin() }
        if(tablesToSync == null || tablesToSync.contains(8)) { allResults += _syncContentEntryRelatedEntryJoin() }
        if(tablesToSync == null || tablesToSync.contains(2)) { allResults += _syncContentCategorySchema() }
        if(tablesToSync == null || tablesToSync.contains(1)) { allResults += _syncContentCategory() }
        if(tablesToSync == null || tablesToSync.contains(13)) { allResults += _syncLanguage() }
        if(tablesToSync == null || tablesToSync.contains(10)) { allResults += _syncLanguageVariant() }
        if(tablesToSync == null || tablesToSync.contains(45)) { allResults += _syncRole() }
        if(tablesToSync == null || tablesToSync.contains(47)) { allResults += _syncEntityRole() }
        if(tablesToSync == null || tablesToSync.contains(43)) { allResults += _syncPersonGroup() }
        if(tablesToSync == null || tablesToSync.contains(44)) { allResults += _syncPersonGroupMember() }
        if(tablesToSync == null || tablesToSync.contains(50)) { allResults += _syncPersonPicture() }
        if(tablesToSync == null || tablesToSync.contains(51)) { allResults += _syncContainer() }
        if(tablesToSync == null || tablesToSync.contains(62)) { allResults += _syncVerbEntity() }
        if(tablesToSync == null || tablesToSync.contains(64)) { allResults += _syncXObjectEntity() }
        if(tablesToSync == null || tablesToSync.contains(60)) { allResults += _syncStatementEntity() }
        if(tablesToSync == null || tablesToSync.contains(66)) { allResults += _syncContextXObjectStatementJoin() }
        if(tablesToSync == null || tablesToSync.contains(68)) { allResults += _syncAgentEntity() }
        if(tablesToSync == null || tablesToSync.contains(70)) { allResults += _syncStateEntity() }
        if(tablesToSync == null || tablesToSync.contains(72)) { allResults += _syncStateContentEntity() }
        if(tablesToSync == null || tablesToSync.contains(74)) { allResults += _syncXLangMapEntry() }
        if(tablesToSync == null || tablesToSync.contains(164)) { allResults += _syncSchool() }
        if(tablesToSync == null || tablesToSync.contains(200)) { allResults += _syncSchoolMember() }
        if(tablesToSync == null || tablesToSync.contains(201)) { allResults += _syncClazzWork() }
        if(tablesToSync == null || tablesToSync.contains(204)) { allResults += _syncClazzWorkContentJoin() }
        if(tablesToSync == null || tablesToSync.contains(208)) { allResults += _syncComments() }
        if(tablesToSync == null || tablesToSync.contains(202)) { allResults += _syncClazzWorkQuestion() }
        if(tablesToSync == null || tablesToSync.contains(203)) { allResults += _syncClazzWorkQuestionOption() }
        if(tablesToSync == null || tablesToSync.contains(206)) { allResults += _syncClazzWorkSubmission() }
        if(tablesToSync == null || tablesToSync.contains(209)) { allResults += _syncClazzWorkQuestionResponse() }
        if(tablesToSync == null || tablesToSync.contains(210)) { allResults += _syncContentEntryProgress() }
        if(tablesToSync == null || tablesToSync.contains(101)) { allResults += _syncReport() }
        if(tablesToSync == null || tablesToSync.contains(102)) { allResults += _syncReportFilter() }
        // Site is 189 both here and in TABLE_ID_MAP.
        if(tablesToSync == null || tablesToSync.contains(189)) { allResults += _syncSite() }
        if(tablesToSync == null || tablesToSync.contains(301)) { allResults += _syncLearnerGroup() }
        if(tablesToSync == null || tablesToSync.contains(300)) { allResults += _syncLearnerGroupMember() }
        if(tablesToSync == null || tablesToSync.contains(302)) { allResults += _syncGroupLearningSession() }
        if(tablesToSync == null || tablesToSync.contains(272)) { allResults += _syncSiteTerms() }
        // The steps from here down are thin calls into _syncTable; each id used here also appears
        // in TABLE_ID_MAP.
        if(tablesToSync == null || tablesToSync.contains(335)) { allResults += _syncClazzEnrolment() }
        if(tablesToSync == null || tablesToSync.contains(48)) { allResults += _syncScopedGrant() }
        if(tablesToSync == null || tablesToSync.contains(419)) { allResults += _syncErrorReport() }
        if(tablesToSync == null || tablesToSync.contains(336)) { allResults += _syncClazzAssignment() }
        if(tablesToSync == null || tablesToSync.contains(337)) { allResults += _syncPersonAuth2() }
        if(tablesToSync == null || tablesToSync.contains(213)) { allResults += _syncProduct() }
        if(tablesToSync == null || tablesToSync.contains(333)) { allResults += _syncProductCategoryJoin() }
        if(tablesToSync == null || tablesToSync.contains(331)) { allResults += _syncInventoryItem() }
        if(tablesToSync == null || tablesToSync.contains(332)) { allResults += _syncCategory() }
        if(tablesToSync == null || tablesToSync.contains(330)) { allResults += _syncSale() }
        if(tablesToSync == null || tablesToSync.contains(315)) { allResults += _syncSaleDelivery() }
        if(tablesToSync == null || tablesToSync.contains(313)) { allResults += _syncSaleItem() }
        if(tablesToSync == null || tablesToSync.contains(317)) { allResults += _syncSalePayment() }
        if(tablesToSync == null || tablesToSync.contains(334)) { allResults += _syncLocation() }
        if(tablesToSync == null || tablesToSync.contains(214)) { allResults += _syncProductPicture() }
        if(tablesToSync == null || tablesToSync.contains(410)) { allResults += _syncLeavingReason() }
        if(tablesToSync == null || tablesToSync.contains(134)) { allResults += _syncClazzContentJoin() }
        if(tablesToSync == null || tablesToSync.contains(512)) { allResults += _syncPersonParentJoin() }
        if(tablesToSync == null || tablesToSync.contains(521)) { allResults += _syncClazzAssignmentContentJoin() }
        if(tablesToSync == null || tablesToSync.contains(679)) { allResults += _syncUserSession() }
        if(tablesToSync == null || tablesToSync.contains(338)) { allResults += _syncInventoryTransaction() }
        if(tablesToSync == null || tablesToSync.contains(339)) { allResults += _syncSaleItemReminder() }
        // Records the whole run once, after every selected table, from the same list that is
        // returned; each step has already stored its own SyncResult.
        recordSyncRunResult(allResults)
        return allResults
    }



    // This file shows part of the class UmAppDatabase_Repo: the sync routine for
    // GroupLearningSession. It fetches the server's unsent rows, stores them locally
    // and acknowledges them, then sends unsent local rows, updates their trackers,
    // and records the sync result.
    // Members used here but declared elsewhere in the class:
    // Sync routine for the LearnerGroup table. It reads the master rows that are
    // still unsent, replaces them locally, posts acknowledgements, then uploads the
    // local rows that are still unsent and records the sync result.
    // Sync routine for the ClazzWorkSubmission table: stores the rows the master has not yet sent,
    // acknowledges them, pushes local unsent rows to the server and records the sync result.
    // Members it uses, declared elsewhere in the class:
    //   val clientId: Int
    // Sync routine for ClazzWorkQuestionOption: stores the unsent master entities locally and
    // acknowledges them, posts the local unsent entities, marks them as sent, then stores the
    // sync result.
    // This part of the class UmAppDatabase_Repo holds the school sync routine, which
    // sends acknowledgements, uploads unsent schools and records the result.
    // Members used here but declared in other parts of the class:
    //   fun getEndpoint(): String
    //   fun getDbPath(): String
    //   fun getHttpClient(): HttpClient
    //   fun get_syncDao(): UmAppDatabaseSyncDao
    //   fun getSyncHelperEntitiesDao(): ISyncHelperEntitiesDao
    //   fun getClientId(): Int
    //   fun get_UmAppDatabaseSyncDao(): UmAppDatabaseSyncDao_Repo
    //   fun getDb(): UmAppDatabase
    // This file shows one part of the UmAppDatabase_Repo class: the sync entry point, which runs each
    // table's sync step when that table is requested and then records the run. The members below are
    // declared in other parts of the class and are used here:
    //   suspend fun _syncClazzLog(): SyncResult
    //   suspend fun _syncClazzLogAttendanceRecord(): SyncResult
    //   suspend fun _syncSchedule(): SyncResult
    //   suspend fun _syncDateRange(): SyncResult
    //   suspend fun _syncHolidayCalendar(): SyncResult
    //   suspend fun _syncHoliday(): SyncResult
    //   suspend fun _syncScheduledCheck(): SyncResult
    //   suspend fun _syncAuditLog(): SyncResult
    //   suspend fun _syncCustomField(): SyncResult
    //   suspend fun _syncCustomFieldValue(): SyncResult
    //   suspend fun _syncCustomFieldValueOption(): SyncResult
    //   suspend fun _syncPerson(): SyncResult
    //   suspend fun _syncClazz(): SyncResult
    //   suspend fun _syncClazzMember(): SyncResult
    //   suspend fun _syncPersonCustomFieldValue(): SyncResult
    //   suspend fun _syncContentEntry(): SyncResult
    //   suspend fun _syncContentEntryContentCategoryJoin(): SyncResult
    //   suspend fun _syncContentEntryParentChildJoin(): SyncResult
    //   suspend fun _syncContentEntryRelatedEntryJoin(): SyncResult
    //   suspend fun _syncContentCategorySchema(): SyncResult
    //   suspend fun _syncContentCategory(): SyncResult
    //   suspend fun _syncLanguage(): SyncResult
    //   suspend fun _syncLanguageVariant(): SyncResult
    //   suspend fun _syncRole(): SyncResult
    //   suspend fun _syncEntityRole(): SyncResult
    //   suspend fun _syncPersonGroup(): SyncResult
    //   suspend fun _syncPersonGroupMember(): SyncResult
    //   suspend fun _syncPersonPicture(): SyncResult
    //   suspend fun _syncContainer(): SyncResult
    //   suspend fun _syncVerbEntity(): SyncResult
    //   suspend fun _syncXObjectEntity(): SyncResult
    //   suspend fun _syncStatementEntity(): SyncResult
    //   suspend fun _syncContextXObjectStatementJoin(): SyncResult
    //   suspend fun _syncAgentEntity(): SyncResult
    //   suspend fun _syncStateEntity(): SyncResult
    //   suspend fun _syncStateContentEntity(): SyncResult
    //   suspend fun _syncXLangMapEntry(): SyncResult
    //   suspend fun _syncSchool(): SyncResult
    //   suspend fun _syncSchoolMember(): SyncResult
    //   suspend fun _syncClazzWork(): SyncResult
    //   suspend fun _syncClazzWorkContentJoin(): SyncResult
    //   suspend fun _syncComments(): SyncResult
    //   suspend fun _syncClazzWorkQuestion(): SyncResult
    //   suspend fun _syncClazzWorkQuestionOption(): SyncResult
    //   suspend fun _syncClazzWorkSubmission(): SyncResult
    //   suspend fun _syncClazzWorkQuestionResponse(): SyncResult
    //   suspend fun _syncContentEntryProgress(): SyncResult
    //   suspend fun _syncReport(): SyncResult
    //   suspend fun _syncReportFilter(): SyncResult
    //   suspend fun _syncSite(): SyncResult
    //   suspend fun _syncLearnerGroup(): SyncResult
    //   suspend fun _syncLearnerGroupMember(): SyncResult
    //   suspend fun _syncGroupLearningSession(): SyncResult
    //   suspend fun _syncSiteTerms(): SyncResult
    suspend fun _syncClazzLog() : SyncResult {
        // syncHelperDao and dbSyncDao are both _syncDao; one stores received rows and the other
        // writes _trk rows, but they are one object.
        val syncHelperDao = _syncDao
        val _tableId = 14
        val dbSyncDao = _syncDao
        // Derives the sync DAO name from the runtime class: "UmAppDatabase_Repo" loses its suffix
        // and _clsName becomes "UmAppDatabaseSyncDao". If simpleName were null, the template would
        // produce "nullSyncDao".
        val dbSimpleName = this::class.simpleName?.removeSuffix("_Repo")
        val _clsName = "${dbSimpleName}SyncDao"
        // Logs at debug level through Napier; the start and DONE lines bracket every step with the
        // entity's simple name.
        Napier.d("SyncRepo: start sync of ${ClazzLog::class.simpleName} ")
        //process any updates from master
        val _toUpdateMaster = _UmAppDatabaseSyncDao._findMasterUnsentClazzLog(clientId)
        // Only a non-empty batch is stored and acknowledged; with no master rows no ack request
        // goes out and received ends as 0.
        if(_toUpdateMaster.isNotEmpty()){
            // Stored before the ack is built, so the server is only told about rows that reached
            // the local database; if the replace throws, no ack is sent.
            syncHelperDao._replaceClazzLog(_toUpdateMaster)

            // toEntityAck(true) turns each received row into an EntityAck for the server.
            val entityAcks = _toUpdateMaster.toEntityAck(true)
            Napier.d("DAONAME=${_clsName} / ${this::class.simpleName}")
            // With dbPath "UmAppDatabase" the ack path is
            // "UmAppDatabase/UmAppDatabaseSyncDao/_ackClazzLogReceived"; the repository itself is
            // passed as the last argument.
            httpClient.postEntityAck(entityAcks,endpoint,
                            "${dbPath}/${_clsName}/_ack${ClazzLog::class.simpleName}Received", this)
        }

        //We are the client: Send what is on the client that needs to go
        val _toPostLocal = _syncDao._findLocalUnsentClazzLog(0, 100)
        // Nothing is posted and no _trk rows are written when the local batch is empty; the batch
        // was read with limit 100.
        if(_toPostLocal.isNotEmpty()) {
            //Send entities to server
            httpClient.post<Unit> {
                // The URL block starts from the endpoint and extends its path rather than
                // replacing it.
                url {
                    takeFrom(endpoint)
                    encodedPath = "${encodedPath}${dbPath}/${_clsName}/_replace${ClazzLog::class.simpleName}"
                }
                // Adds the db version header built from db to this request.
                dbVersionHeader(db)
                // The batch is written as JSON with a UTF-8 charset by the client's default
                // serializer.
                body = defaultSerializer().write(_toPostLocal,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after post returned without an exception, so rows are marked sent only
            // once the server took the request; if the post throws, no _trk rows are written for
            // this batch.
            dbSyncDao._replaceClazzLog_trk(_toPostLocal.toSyncableTrk(false))
        }
        // sent and received are the two batch sizes, 0 for an empty batch; status is always 2 in
        // this step.
        val _syncResult =SyncResult(tableId = _tableId, status = 2, sent = _toPostLocal.size,
                received = _toUpdateMaster.size)


        Napier.d("SyncRepo: ${ClazzLog::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")


        // Stored here per table and also returned, so sync() can collect it into the run list.
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }



    // Pulls unsent master changes and acknowledges them, then pushes locally unsent
    // changes, marks them as sent and stores the sync result.
    suspend fun _syncClazzLogAttendanceRecord(): SyncResult {
        // Same pull-then-push steps as _syncClazzLog, with table id 15 written straight into the
        // result.
        val syncDao = _syncDao
        // dbName is the class name without "_Repo", so daoName below is "UmAppDatabaseSyncDao".
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName= "${dbName}SyncDao"
        val entityName = ClazzLogAttendanceRecord::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzLogAttendanceRecord::class.simpleName} ")

        // The backticks change nothing, the identifier is the same; clientId comes from the cached
        // sync node id.
        val masterChanges = _UmAppDatabaseSyncDao.`_findMasterUnsentClazzLogAttendanceRecord`(clientId)

        // With no master rows this block is skipped, and received stays at the list size of 0.
        if(masterChanges.isNotEmpty()) {
            // Stored before acknowledging, so a failed store sends no ack.
            syncDao._replaceClazzLogAttendanceRecord(masterChanges)

            val ack = masterChanges.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")
            // Ack path for this entity:
            // "UmAppDatabase/UmAppDatabaseSyncDao/_ackClazzLogAttendanceRecordReceived".
            httpClient.postEntityAck(ack, endpoint,
                    "${dbPath}/$daoName/_ack${ClazzLogAttendanceRecord::class.simpleName}Received", this)
        }

        // Read after the master rows were stored and acknowledged, with limit 100.
        val localChanges = _syncDao._findLocalUnsentClazzLogAttendanceRecord(0, 100)

        if(localChanges.isNotEmpty()) {

            httpClient.post<Unit>{
                url {
                    takeFrom(endpoint)
                    // entityName is the class simple name, so the path ends in
                    // "/_replaceClazzLogAttendanceRecord" after the endpoint's own path.
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localChanges,
                        ContentType.Application.Json.withUtf8Charset())
            }

            // _trk rows for the posted rows replace the old ones only after the post returned.
            syncDao._replaceClazzLogAttendanceRecord_trk(localChanges.toSyncableTrk(false))
        }

        // 15 is ClazzLogAttendanceRecord in TABLE_ID_MAP; sent and received are named, so their
        // order does not matter.
        val syncResult = SyncResult(tableId = 15, status = 2, sent = localChanges.size,
                received = masterChanges.size)
        Napier.d("SyncRepo: ${ClazzLogAttendanceRecord::class.simpleName} DONE - Received ${syncResult.received} / Sent ${syncResult.sent}")
        // Stored before returning, as in every step.
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }


    /**
     * internal limits visibility to the module; sync() calls it when 21 is requested.
     */
    internal suspend fun _syncSchedule(): SyncResult {
        val tableId = 21
        // This local shadows the property; the later this._syncDao read reaches the same lazy
        // instance.
        val _syncDao = this._syncDao
        // _dao is the repository itself, used only to read its class name.
        val _dao = this
        val _dbNameSanitized = _dao::class.simpleName?.removeSuffix("_Repo")
        val _daosName = "${_dbNameSanitized}SyncDao"
        val _entityName = Schedule::class.simpleName
        Napier.d("SyncRepo: start sync of ${Schedule::class.simpleName} ")
        // _eTag holds the list of master rows not yet sent to this client, fetched with clientId.
        val _eTag = _UmAppDatabaseSyncDao._findMasterUnsentSchedule(clientId)
        if(_eTag.isNotEmpty()) {
            // Stores the received rows before any ack is posted.
            _syncDao._replaceSchedule(_eTag)
            val _entityAcks = _eTag.toEntityAck(true)
            Napier.d("DAONAME=$_daosName / " + this::class.simpleName)
            // The ack path uses Schedule's class name, giving "_ackScheduleReceived".
            httpClient.postEntityAck(_entityAcks, endpoint, "$dbPath/$_daosName/_ack${Schedule::class.simpleName}Received", this)
        }
        // Read with limit 100 through the property, not the shadowing local; both are the same
        // object.
        val _locallyChangedItems = this._syncDao._findLocalUnsentSchedule(0, 100)
        if(_locallyChangedItems.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Same concatenation as the other steps: the endpoint's path, then
                    // "UmAppDatabase/UmAppDatabaseSyncDao/_replaceSchedule".
                    encodedPath = "$encodedPath$dbPath/$_daosName/_replace$_entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_locallyChangedItems,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // _trk rows are built only after the post returned.
            val _trkEntities = _locallyChangedItems.toSyncableTrk(false)
            _syncDao._replaceSchedule_trk(_trkEntities)
        }
        // Positional form: a leading 0, the table id, status 2, four zeros, then the local batch
        // size and the master batch size; the log below reads received and sent from the result.
        val _result = SyncResult(0, tableId, 2, 0, 0, 0, 0, _locallyChangedItems.size, _eTag.size)
        Napier.d("SyncRepo: ${Schedule::class.simpleName} DONE - Received ${_result.received} " + "/ Sent ${_result.sent}")
        // Stored with the helper DAO before returning.
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



    // Pulls DateRange entities from the master, acknowledges them, then pushes local unsent ones.
    suspend fun _syncDateRange(): SyncResult {
        // _retval starts as null and is assigned before the return below.
        var _retval: SyncResult? = null
        // The counters start at 0 and are raised only when a batch was not empty, so an empty
        // batch reports 0.
        var receivedCount = 0
        var sentCount = 0
        val __tableId = 17
        // The qualified this@UmAppDatabase_Repo names the same repository that a plain this would
        // here.
        val _uDao = this@UmAppDatabase_Repo._UmAppDatabaseSyncDao
        val _syncDao = this@UmAppDatabase_Repo._syncDao
        val repoClassName = this::class.simpleName
                ?.removeSuffix("_Repo")
        val daoName = repoClassName + "SyncDao"
        val simpleName = DateRange::class.simpleName
        Napier.d("SyncRepo: start sync of ${simpleName} ")
        // No client id is passed to this master query, unlike the ClazzLog and Schedule steps.
        val _newEntities = _uDao._findMasterUnsentDateRange()
        if(_newEntities.isNotEmpty()) {
            // received is counted before the replace; if the replace throws, the exception leaves
            // the step and the count is never reported.
            receivedCount += _newEntities.size
            _syncDao._replaceDateRange(_newEntities)
            val _acks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=" + daoName + " / " + this@UmAppDatabase_Repo::class.simpleName)
            // Ack path ends in "_ackDateRangeReceived".
            httpClient.postEntityAck(_acks, endpoint, "${dbPath}/$daoName/_ack${DateRange::class.simpleName}Received",
                    this@UmAppDatabase_Repo)
        }

        // Read with limit 100 after any ack.
        val _outgoingEntities = _syncDao._findLocalUnsentDateRange(0, 100)
        if(_outgoingEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // simpleName is DateRange's class name, so the path ends in
                    // "/_replaceDateRange".
                    encodedPath = "${encodedPath}${dbPath}/$daoName/_replace${simpleName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_outgoingEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // sentCount is raised after the post returned and before the _trk rows are written.
            sentCount += _outgoingEntities.size
            _syncDao._replaceDateRange_trk(_outgoingEntities.toSyncableTrk(false))
        }

        // 17 is DateRange in TABLE_ID_MAP; DateRange has no branch in dispatchUpdateNotifications.
        _retval = SyncResult(tableId = __tableId, status = 2, received = receivedCount,
                sent = sentCount)
        Napier.d("SyncRepo: ${DateRange::class.simpleName} DONE - Received ${_retval.received} / Sent ${_retval.sent}")
        syncHelperEntitiesDao.insertSyncResult(_retval)
        return _retval!!
    }



    suspend fun _syncHolidayCalendar(): SyncResult {
        // Table id 28; _receiveDao and _localDao below are both _syncDao, named for the two jobs
        // they do.
        val _tableId = 28
        val _repoSyncDao = _UmAppDatabaseSyncDao
        val _receiveDao = _syncDao
        val _localDao = _syncDao
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = _dbName + "SyncDao"
        val _entityName = HolidayCalendar::class.simpleName
        Napier.d("SyncRepo: start sync of ${HolidayCalendar::class.simpleName} ")

        //Receive HolidayCalendar entities from the server, store them and acknowledge them
        val _newEntities = _repoSyncDao._findMasterUnsentHolidayCalendar()
        // An empty list skips storing and acking, leaving received at 0.
        if (_newEntities.isNotEmpty()) {
            _receiveDao._replaceHolidayCalendar(_newEntities)
            val _entityAcks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackHolidayCalendarReceived".
            httpClient.postEntityAck(_entityAcks, endpoint,
                "$dbPath/$_daoName/_ack${HolidayCalendar::class.simpleName}Received", this)
        }

        //Send local HolidayCalendar entities not yet sent, then mark them as sent
        val _localUnsentEntities = _syncDao._findLocalUnsentHolidayCalendar(0, 100)
        // An empty local batch skips the post and the _trk write, leaving sent at 0.
        if (_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appended to the endpoint's own path with no separator, as in the other
                    // steps.
                    encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // Marks the rows as sent only after the post returned.
            _localDao._replaceHolidayCalendar_trk(_localUnsentEntities.toSyncableTrk(false))
        }

        // 28 is HolidayCalendar in TABLE_ID_MAP.
        val _result = SyncResult(
            tableId = _tableId,
            status = 2,
            sent = _localUnsentEntities.size,
            received = _newEntities.size)
        Napier.d("SyncRepo: ${HolidayCalendar::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")

        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }


	// Sync of Holiday entities: receives and acknowledges remote rows, sends unsent local rows,
	// then stores the sync result.
	@Suppress("UNCHECKED_CAST")
	suspend fun _syncHoliday(): SyncResult {
        // 99 is Holiday in TABLE_ID_MAP, far from HolidayCalendar's 28.
        val tableId = 99
        // Uses `?.removeSuffix(...) + "SyncDao"`; with a null simpleName, String?.plus would give
        // "nullSyncDao", the same as the template form elsewhere.
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = Holiday::class.simpleName
        Napier.d("SyncRepo: start sync of ${Holiday::class.simpleName} ")
        // No client id is passed to the master query.
        val _newEntities = _UmAppDatabaseSyncDao._findMasterUnsentHoliday()
        if(_newEntities.isNotEmpty()) {
            // Stored before the ack so a failed store sends none.
            _syncDao._replaceHoliday(_newEntities)
            val _acks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=" + daoName + " / " + this::class.simpleName)
            httpClient.postEntityAck(_acks, endpoint,
            "${dbPath}/${daoName}/_ack${Holiday::class.simpleName}Received", this)
        }
        // Read with limit 100; the batch is posted only when it holds rows.
        val _unsentEntities = _syncDao._findLocalUnsentHoliday(0,100)
        if(_unsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceHoliday" after the endpoint's own path.
                    encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${entityName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_unsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // _trk rows are written only after the post returned.
            _syncDao._replaceHoliday_trk(_unsentEntities.toSyncableTrk(false))
        }
		// Named arguments, so received and sent land in the right fields whatever their order.
		val _syncResult = SyncResult(tableId = tableId, status = 2, received = _newEntities.size, sent = _unsentEntities.size)
        Napier.d("SyncRepo: ${Holiday::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
	}



    // Pulls new rows from the master, acknowledges them, pushes unsent local rows
    // to the server and records a summary result.
    suspend fun _syncScheduledCheck(): SyncResult {
        // Table id 173; dispatchUpdateNotifications has no branch for it.
        val syncTableId = 173
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = ScheduledCheck::class.simpleName
        Napier.d("SyncRepo: start sync of ${ScheduledCheck::class.simpleName} ")
        // Fetched without a client id.
        val newEntities = _UmAppDatabaseSyncDao._findMasterUnsentScheduledCheck()
        if(newEntities.isNotEmpty()) {
            // Stores the master rows before building the acks.
            _syncDao._replaceScheduledCheck(newEntities)
            //Send ack
            val _entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")

            // Ack path ends in "_ackScheduledCheckReceived".
            httpClient.postEntityAck(_entityAcks, endpoint, "${dbPath}/${daoName}/_ack${ScheduledCheck::class.simpleName}Received", this)
        }
        // Read with limit 100 after any ack.
        val localUnsentEntities = _syncDao._findLocalUnsentScheduledCheck(0, 100)
        if(localUnsentEntities.isNotEmpty()) {
        httpClient.post<Unit> {
            url {
                // Point the request at this DAO's endpoint on the server
                takeFrom(endpoint)
                // Path ends in "/_replaceScheduledCheck".
                encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${entityName}"
            }
            dbVersionHeader(db)
            body = defaultSerializer().write(localUnsentEntities, ContentType.Application.Json.withUtf8Charset())
        }
        // Built after the post returned, then written in the next line.
        val syncableEntityInfo = localUnsentEntities.toSyncableTrk(false)
        _syncDao._replaceScheduledCheck_trk(syncableEntityInfo)
        }
        // sent is the local batch size and received the master batch size, each 0 when its batch
        // was empty.
        val result = SyncResult(tableId = syncTableId, status = 2, sent = localUnsentEntities.size, received = newEntities.size)
        Napier.d("SyncRepo: ${ScheduledCheck::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }

    // Sync routine for audit log entries: it fetches and acknowledges entries from
    // the master, sends local unsent entries, and records the outcome of the run.
    internal suspend fun _syncAuditLog(): SyncResult {
		// 53 is AuditLog in TABLE_ID_MAP.
		val tableId = 53
		// syncDao_repo is the repository view used for the master query; syncDaoGen is _syncDao,
		// used to store rows and _trk rows.
		val syncDao_repo = _UmAppDatabaseSyncDao
        val syncDaoGen = _syncDao
        //Step: 1 Fetch entities not yet sent by the master, store them locally and acknowledge them
        val daoName = this::class.simpleName?.removeSuffix("_Repo")+"SyncDao"
        Napier.d("SyncRepo: start sync of ${AuditLog::class.simpleName} ")
        // Fetched without a client id.
        val _findUnsentResult = syncDao_repo._findMasterUnsentAuditLog()
        if(_findUnsentResult.isNotEmpty()) {
            // Stored before the ack is built.
            syncDaoGen._replaceAuditLog(_findUnsentResult)
            val _ack = _findUnsentResult.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}" )
            // Ack path ends in "_ackAuditLogReceived".
            httpClient.postEntityAck(_ack, endpoint, "${dbPath}/${daoName}/_ack${AuditLog::class.simpleName}Received", this)
        }
        //Step: 2 Send local unsent entities and record them in the tracker table
        val _received = syncDaoGen._findLocalUnsentAuditLog(0, 100)
        // _received holds the local rows about to be sent, not received ones; its size becomes
        // sent.
        if (_received.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceAuditLog".
                    encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${AuditLog::class.simpleName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_received,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // _trk rows built only after the post returned.
            val _cleanReceived = _received.toSyncableTrk(false)
            syncDaoGen._replaceAuditLog_trk(_cleanReceived)
        }else{
            //nothing to upload
        }
        //Step: 3 Record the outcome of this sync run
        val daoSyncResult = SyncResult(0, tableId,
                2,
                sent = _received.size,
                received = _findUnsentResult.size)
        // Logs the counts stored in the result built just above.
        Napier.d("SyncRepo: ${AuditLog::class.simpleName} DONE - Received ${daoSyncResult.received} / Sent ${daoSyncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(daoSyncResult)
        return daoSyncResult
	}



    /**
     * Fetches unsent CustomField entities from the master, stores them locally and acknowledges
     * them, then sends local unsent entities to the master and records the sync result.
     */
    suspend fun _syncCustomField(): SyncResult {
        // Table id of CustomField
        val tableId = 56
        // masterDao and localDao are both _syncDao; the names do not point at two databases.
        val _syncDao_Repo = _UmAppDatabaseSyncDao
        val masterDao = _syncDao
        val localDao = _syncDao
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = CustomField::class.simpleName
        Napier.d("SyncRepo: start sync of ${CustomField::class.simpleName} ")

        // Fetched without a client id.
        val newEntities = _syncDao_Repo._findMasterUnsentCustomField()
        if (newEntities.isNotEmpty()) {
            // Stored through masterDao, which is _syncDao.
            masterDao._replaceCustomField(newEntities)
            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackCustomFieldReceived".
            httpClient.postEntityAck(entityAcks, endpoint,
                    "$dbPath/$daoName/_ack${CustomField::class.simpleName}Received", this)
        }

        // Read with limit 100.
        val localUnsentEntities = _syncDao._findLocalUnsentCustomField(0, 100)
        if (localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceCustomField".
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written through localDao only after the post returned.
            localDao._replaceCustomField_trk(localUnsentEntities.toSyncableTrk(false))
        }

        // 56 is CustomField in TABLE_ID_MAP.
        val result = SyncResult(tableId = tableId, status = 2, sent = localUnsentEntities.size,
                received = newEntities.size)
        Napier.d("SyncRepo: ${CustomField::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }

    /**
     * Syncs CustomFieldValue: stores and acknowledges the entities received from the master,
     * sends the local unsent entities, marks them as sent and records the sync result.
     */
    suspend fun _syncCustomFieldValue(): SyncResult {
                // 57 is CustomFieldValue in TABLE_ID_MAP.
                val tableId = 57
                val _syncRepoDao = _UmAppDatabaseSyncDao
                // _storeDao and _trkDao are both _syncDao, one for received rows and one for _trk
                // rows.
                val _storeDao = _syncDao
                val _trkDao = _syncDao
                val _dbName = this::class.simpleName?.removeSuffix("_Repo")
                val _daoName = "${_dbName}SyncDao"
                val _entityName = CustomFieldValue::class.simpleName
                Napier.d("SyncRepo: start sync of ${CustomFieldValue::class.simpleName} ")
                // Fetched without a client id.
                val _newEntities = _syncRepoDao._findMasterUnsentCustomFieldValue()
                if(_newEntities.isNotEmpty()) {
                        // Stored before the acks are built.
                        _storeDao._replaceCustomFieldValue(_newEntities)
                        val _entityAcks = _newEntities.toEntityAck(true)
                        Napier.d("DAONAME=" + _daoName + " / " + this::class.simpleName)
                        // Ack path ends in "_ackCustomFieldValueReceived".
                        httpClient.postEntityAck(_entityAcks, endpoint,
                                "${dbPath}/${_daoName}/_ack${CustomFieldValue::class.simpleName}Received", this)
                }
                // Read with limit 100 after any ack.
                val _localUnsentEntities = _syncDao._findLocalUnsentCustomFieldValue(0, 100)
                if(_localUnsentEntities.isNotEmpty()) {
                        httpClient.post<Unit> {
                                url {
                                        takeFrom(endpoint)
                                        // Path ends in "/_replaceCustomFieldValue".
                                        encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
                                }
                                dbVersionHeader(db)
                                body = defaultSerializer().write(_localUnsentEntities,
                                        ContentType.Application.Json.withUtf8Charset())
                        }
                        // Written only after the post returned.
                        _trkDao._replaceCustomFieldValue_trk(_localUnsentEntities.toSyncableTrk(false))
                }
                // Named arguments with a trailing comma; the order of received and sent does not
                // matter.
                val result = SyncResult(
                    tableId = tableId,
                    status = 2,
                    received = _newEntities.size,
                    sent = _localUnsentEntities.size,
                )
                Napier.d("SyncRepo: ${CustomFieldValue::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
                syncHelperEntitiesDao.insertSyncResult(result)
                return result
    }



    // Syncs custom field value options: stores new entities received from the master and
    // acknowledges them, sends locally unsent entities to the server, and records the sync result.
    suspend fun _syncCustomFieldValueOption(): SyncResult {
        // repo is the repository view for the master query, dao is _syncDao.
        val repo = _UmAppDatabaseSyncDao
        val dao = _syncDao
        // 55 is CustomFieldValueOption in TABLE_ID_MAP.
        val tableId = 55
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = CustomFieldValueOption::class.simpleName

        // The log tag is kept in a local, so both log lines share it.
        val tag = "SyncRepo"
        Napier.d("$tag: start sync of ${CustomFieldValueOption::class.simpleName} ")

        //1. receive any new entities
        val daoMasterUnsent = repo._findMasterUnsentCustomFieldValueOption()
        if(daoMasterUnsent.isNotEmpty()) {
            // Stored before the acks are built.
            dao._replaceCustomFieldValueOption(daoMasterUnsent) //we have something to insert!

            val daoReq = daoMasterUnsent.toEntityAck(true)

            //ack daoMasterUnsent
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackCustomFieldValueOptionReceived".
            httpClient.postEntityAck(daoReq, endpoint, "$dbPath/$daoName/_ack${CustomFieldValueOption::class.simpleName}Received", this)
        }

        //Second part: send local unsent
        val localUnsent = _syncDao._findLocalUnsentCustomFieldValueOption(0, 100)
        if(localUnsent.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom("$endpoint$dbPath/$daoName/_replace$entityName")
                }
                // Header added after the URL is set; both only configure the request.
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsent, ContentType.Application.Json.withUtf8Charset())
            }

            //update locallyUnsent
            dao._replaceCustomFieldValueOption_trk(localUnsent.toSyncableTrk(false))
        }

        // 55 recorded with the two batch sizes.
        val result = SyncResult(tableId = tableId, status = 2, sent = localUnsent.size,
                received = daoMasterUnsent.size)

        Napier.d("$tag: ${CustomFieldValueOption::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }



    // Stores Person records the master has not yet sent here and acknowledges them,
    // then pushes locally unsent Person records to the server and records the result.
    suspend fun _syncPerson(): SyncResult {
        // 9 is Person in TABLE_ID_MAP.
        val tableId = 9
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = Person::class.simpleName
        Napier.d("SyncRepo: start sync of ${Person::class.simpleName} ")
        // _newLocal holds master rows for this client, fetched with clientId.
        val _newLocal = _UmAppDatabaseSyncDao._findMasterUnsentPerson(clientId)
        if(_newLocal.isNotEmpty()) {
            // Stored before the acks are built.
            _syncDao._replacePerson(_newLocal)
            val _entityAcks = _newLocal.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackPersonReceived".
            httpClient.postEntityAck(_entityAcks, endpoint, "$dbPath/$daoName/_ack${Person::class.simpleName}Received", this)
        }
    
        // Read with limit 100 after any ack.
        val _localUnsent = _syncDao._findLocalUnsentPerson(0, 100)
        if(_localUnsent.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replacePerson".
                    encodedPath = "${encodedPath}$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsent, ContentType.Application.Json.withUtf8Charset())
            }
            // _trk rows written only after the post returned.
            _syncDao._replacePerson_trk(_localUnsent.toSyncableTrk(false))
        }
        // sent is the local batch size, received the master batch size.
        val _result = SyncResult(tableId = tableId, status = 2, sent = _localUnsent.size, received = _newLocal.size)
        Napier.d("SyncRepo: ${Person::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



    suspend fun _syncClazz(): SyncResult {
        // 6 is Clazz in TABLE_ID_MAP.
        val _entityTypeId = 6
        // _dao is the repository view used only for the master query.
        val _dao = _UmAppDatabaseSyncDao
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_dbName}SyncDao"
        val _entitySimpleName = Clazz::class.simpleName
        Napier.d("SyncRepo: start sync of ${Clazz::class.simpleName} ")
        // Fetched with clientId.
        val _newEntities = _dao._findMasterUnsentClazz(clientId)

        if(_newEntities.isNotEmpty()){
            // Stored before acknowledging.
            _syncDao._replaceClazz(_newEntities)

            val _entityAcks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
            // Ack path ends in "_ackClazzReceived".
            httpClient.postEntityAck(_entityAcks, endpoint, "$dbPath/$_daoName/_ack${Clazz::class.simpleName}Received", this)
        }

        // Read with limit 100.
        val _localUnsentEntities = _syncDao._findLocalUnsentClazz(0, 100)

        if(_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                // Send the unsent rows to this entity's endpoint on the server
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceClazz".
                    encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entitySimpleName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }

            // Despite its name this _entityAcks holds _trk rows from toSyncableTrk; the earlier
            // _entityAcks lived only inside the first if block.
            val _entityAcks = _localUnsentEntities.toSyncableTrk(false)
            _syncDao._replaceClazz_trk(_entityAcks)
        }


        // Table id and the two batch sizes, 0 for an empty batch.
        val _syncResult = SyncResult(
            tableId = _entityTypeId, status = 2, sent = _localUnsentEntities.size,
            received = _newEntities.size)
        Napier.d("SyncRepo: ${Clazz::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }



    // Sync routine for ClazzMember rows: stores and acknowledges the master records not yet
    // received, sends the locally unsent records, then records the result through the sync helper dao.
    suspend fun _syncClazzMember(): SyncResult {
        // 65 is ClazzMember in TABLE_ID_MAP.
        val _syncResultTableId = 65
        // _tableName holds the database name without "_Repo" and _dbName the sync DAO name built
        // from it, "UmAppDatabaseSyncDao".
        val _tableName = this::class.simpleName?.removeSuffix("_Repo")
        val _dbName = "${_tableName}SyncDao"
        val _entityName = (ClazzMember::class).simpleName
        Napier.d("SyncRepo: start sync of ${(ClazzMember::class).simpleName} ")
        // Fetched with clientId.
        val _recentMasterUnsent = _UmAppDatabaseSyncDao._findMasterUnsentClazzMember(clientId)
        if(_recentMasterUnsent.isNotEmpty()) {
            // Stored before acknowledging.
            _syncDao._replaceClazzMember(_recentMasterUnsent)
            val entityAcks = _recentMasterUnsent.toEntityAck(true)
            Napier.d("DAONAME=$_dbName / ${this::class.simpleName}")
            // Ack path ends in "_ackClazzMemberReceived".
            httpClient.postEntityAck(entityAcks, endpoint, "$dbPath/${_dbName}/_ack${(ClazzMember::class).simpleName}Received", this)
        }
        // Read with limit 100.
        val _localUnsent = _syncDao._findLocalUnsentClazzMember(0, 100)
        if(_localUnsent.isNotEmpty()) {
            val _responsePostEntitys: Unit = httpClient.post {
                // Unlike most steps, this replace request also carries checkPrimaryKey=true as a
                // query parameter.
                url { takeFrom(endpoint); encodedPath = "$encodedPath$dbPath/$_dbName/_replace$_entityName"; parameter("checkPrimaryKey", "true")  }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsent, ContentType.Application.Json.withUtf8Charset())
            }
            // Built only after the post returned.
            val _updatesToLocal = _localUnsent.toSyncableTrk(false)
            _syncDao._replaceClazzMember_trk(_updatesToLocal)
        }
        // sent is the local batch size and received the master batch size.
        val result = SyncResult(tableId = _syncResultTableId, status = 2, sent = _localUnsent.size, received = _recentMasterUnsent.size)
        Napier.d("SyncRepo: ${(ClazzMember::class).simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }


    /**
     * Syncs PersonCustomFieldValue: stores and acknowledges rows received from the master, uploads local
     * unsent rows, then records the sync result.
     */
    internal suspend fun _syncPersonCustomFieldValue(): SyncResult {
        // 178 is PersonCustomFieldValue in TABLE_ID_MAP.
        val _mmCrTblId: Int = 178
        // Qualifying with this@UmAppDatabase_Repo reads the property while declaring a local of
        // the same name that shadows it for the rest of the step.
        val _syncDao = this@UmAppDatabase_Repo._syncDao            
        val _daoName = this::class.simpleName?.removeSuffix("_Repo")+"SyncDao"
        val _entityName = PersonCustomFieldValue::class.simpleName
        Napier.d("SyncRepo: start sync of ${PersonCustomFieldValue::class.simpleName} ")
                    // Fetched with clientId.
                    val _masterNewEntities = _UmAppDatabaseSyncDao._findMasterUnsentPersonCustomFieldValue(clientId)
                    if(_masterNewEntities.isNotEmpty()) {
                        //1. Receive whatever they've sent us
                        _syncDao._replacePersonCustomFieldValue(_masterNewEntities)
                        
                        val _ackClientReplace = _masterNewEntities.toEntityAck(true)
                        
                        
                        //2. Tell them that we got it
                        Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
                        // Ack path ends in "_ackPersonCustomFieldValueReceived".
                        httpClient.postEntityAck(_ackClientReplace, endpoint, "$dbPath/$_daoName/_ack${PersonCustomFieldValue::class.simpleName}Received", this@UmAppDatabase_Repo)
                    }
                
                    
                    
                    //SEND NEW 
                    
                    val _allNewPersonCustomFieldValue = _syncDao._findLocalUnsentPersonCustomFieldValue(0,100)
                    // An empty batch skips the post and the _trk write.
                    if(_allNewPersonCustomFieldValue.isNotEmpty()) {
                        
                        httpClient.post<Unit>{ 
                            url {
                                takeFrom(endpoint)
                                encodedPath = "${encodedPath}${dbPath}/$_daoName/_replace${_entityName}"
                                // Adds cssid=SYSTEM to the query string; no other step here sends
                                // that parameter.
                                parameter("cssid", "SYSTEM")
                                
                            }
                            // post already sends a POST, so setting the method again leaves it
                            // unchanged.
                            method = HttpMethod.Post
                            dbVersionHeader(db)
                            body = defaultSerializer().write(_allNewPersonCustomFieldValue, ContentType.Application.Json.withUtf8Charset())
                        }
                        
                        //Mark that it has been sent
                        val _ackClientReplace = _allNewPersonCustomFieldValue.toSyncableTrk(false)
                        // Written only after the post returned.
                        _syncDao._replacePersonCustomFieldValue_trk(_ackClientReplace)
                    }
                
            
        // Named arguments, so received and sent land in the right fields.
        val _insertSyncCr = SyncResult(tableId = _mmCrTblId, status = 2, received = _masterNewEntities.size, sent = _allNewPersonCustomFieldValue.size)
        Napier.d("SyncRepo: ${PersonCustomFieldValue::class.simpleName} DONE - Received ${_insertSyncCr.received} / Sent ${_insertSyncCr.sent}")
        syncHelperEntitiesDao.insertSyncResult(_insertSyncCr)
        return _insertSyncCr
        
    }                



         /**
          * Private, but sync() is in the same class and can call it.
          */
         private  suspend fun _syncContentEntry(): SyncResult  {
            val tableId = 42
            val _syncDao = _syncDao
            val endPointName = this::class.simpleName?.removeSuffix("_Repo")
            val syncDaoName = "${endPointName}SyncDao"
            val entityName = ContentEntry::class.simpleName
            Napier.d("SyncRepo: start sync of ${ContentEntry::class.simpleName} ")
            // numReceived is set from the master list size even when that list is empty; numSent
            // changes only after the post and the _trk write.
            var numReceived = 0
            var numSent = 0

            // Declared with its type and assigned on the next line; ContentEntry rows are fetched
            // without a client id.
            var unsentList : List<ContentEntry>
            unsentList = _UmAppDatabaseSyncDao._findMasterUnsentContentEntry()
            numReceived = unsentList.size


            if(unsentList.isNotEmpty()) {
                // Stored before the ack is built.
                _syncDao._replaceContentEntry (unsentList)
                val entityAcks = unsentList.toEntityAck(true)
                Napier.d("DAONAME=$syncDaoName / ${this::class.simpleName}")
                //Acknowledge the received entities to the server
                httpClient.postEntityAck(entityAcks, endpoint, "${dbPath}/$syncDaoName/_ack${ContentEntry::class.simpleName}Received", this )

                        }

            //find locally unsent entities, post them, then store their tracker entries
            var unsentTrkList = _syncDao._findLocalUnsentContentEntry(0, 100)
            // unsentTrkList holds ContentEntry rows, not _trk rows; the _trk rows are built from
            // it after the post.
            if(unsentTrkList.isNotEmpty()){
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        // Path ends in "/_replaceContentEntry".
                        encodedPath = "${encodedPath}${dbPath}/$syncDaoName/_replace$entityName"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(unsentTrkList, ContentType.Application.Json.withUtf8Charset())
                }

                // Written only after the post returned.
                _syncDao._replaceContentEntry_trk(unsentTrkList.toSyncableTrk(false))
                // Counted after the _trk write, so a failure in either call leaves numSent at 0,
                // though the exception also ends the step.
                numSent = unsentTrkList.size
            }

        // 42 is ContentEntry in TABLE_ID_MAP.
        val result = SyncResult(tableId = tableId, status = 2, sent = numSent, received = numReceived)
        Napier.d("SyncRepo: ${ContentEntry::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }

  internal suspend fun _syncContentEntryContentCategoryJoin(): SyncResult {
    // 3 is ContentEntryContentCategoryJoin in TABLE_ID_MAP.
    val tableId = 3
    val repo = _UmAppDatabaseSyncDao
    val dao = _syncDao
    // DAONAME and ENTITYNAME are ordinary locals despite their constant-style names.
    val DAONAME = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
    val ENTITYNAME = ContentEntryContentCategoryJoin::class.simpleName

    Napier.d("SyncRepo: start sync of ${ContentEntryContentCategoryJoin::class.simpleName} ")

    // new entities received from master
    val newEntities = repo._findMasterUnsentContentEntryContentCategoryJoin()

    // if any new entities where found, save to local database and acknowledge them
    if (newEntities.isNotEmpty()) {
      // Stored before acknowledging.
      dao._replaceContentEntryContentCategoryJoin(newEntities)

      Napier.d("DAONAME=$DAONAME / ${this::class.simpleName}")
      // The acks are built inline and not kept in a local.
      httpClient.postEntityAck(newEntities.toEntityAck(true),
          endpoint,
          "${dbPath}/${DAONAME}/_ack${ContentEntryContentCategoryJoin::class.simpleName}Received",
          this)
    }

    // find new local entities
    val localUnsentEntities = dao._findLocalUnsentContentEntryContentCategoryJoin(0, 100)

    // send new entities to remote
    if(localUnsentEntities.isNotEmpty()){
        httpClient.post<Unit> {
          url {
            takeFrom(endpoint)
            // Path ends in "/_replaceContentEntryContentCategoryJoin".
            encodedPath = "$encodedPath$dbPath/$DAONAME/_replace$ENTITYNAME"
          }
          dbVersionHeader(db)
          body = defaultSerializer().write(localUnsentEntities,
              ContentType.Application.Json.withUtf8Charset())
        }
        // Written only after the post returned.
        dao._replaceContentEntryContentCategoryJoin_trk(localUnsentEntities.toSyncableTrk(false))
    }


    // sent and received are the batch sizes, 0 when a batch was empty.
    val response = SyncResult(
        tableId = tableId,
        status = 2,
        sent = localUnsentEntities.size,
        received = newEntities.size
    )
    Napier.d("SyncRepo: ${ContentEntryContentCategoryJoin::class.simpleName} DONE - Received ${response.received} / Sent ${response.sent}")
    syncHelperEntitiesDao.insertSyncResult(response)
    return response
  }



    // This file shows part 23 of the class UmAppDatabase_Repo. This part holds the sync routine
    // for the ContentEntryParentChildJoin table: it receives new rows from the master, stores and
    // acknowledges them, sends the local unsent rows, and then records the sync result.
    // Members of the class used here, declared in other parts:
    //   val endpoint: String
    //   val dbPath: String
    //   val httpClient: HttpClient
    //   val _syncDao: UmAppDatabaseSyncDao
    //   val syncHelperEntitiesDao: ISyncHelperEntitiesDao
    //   val _UmAppDatabaseSyncDao: UmAppDatabaseSyncDao_Repo
    //   val db: UmAppDatabase
    private suspend fun _syncContentEntryParentChildJoin(): SyncResult {
        // 7 is ContentEntryParentChildJoin in TABLE_ID_MAP.
        val tableId = 7
        val _dao = _UmAppDatabaseSyncDao
        val _localSyncDao = _syncDao
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = ContentEntryParentChildJoin::class.simpleName
        // The "${""}" adds nothing, so the log text matches the other steps.
        Napier.d("SyncRepo: start sync of ${ContentEntryParentChildJoin::class.simpleName} ${""}")
        var _numReceived = 0
        var _numSent = 0
        // Fetched without a client id.
        val _newMasters = _dao._findMasterUnsentContentEntryParentChildJoin()
        if(_newMasters.isNotEmpty()) {
            // Counted before the replace; if the replace throws, the exception leaves the step and
            // the count is not reported.
            _numReceived += _newMasters.size
            _localSyncDao._replaceContentEntryParentChildJoin(_newMasters)
            val _entityAcks = _newMasters.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")
            // The ack is posted only after the replace returned.
            val _ackResp = httpClient.postEntityAck(_entityAcks, endpoint,
                    "$dbPath/${daoName}/_ack${ContentEntryParentChildJoin::class.simpleName}Received",
                    this)
        }
        // Read with limit 100.
        val _localUnsentEntities = _localSyncDao._findLocalUnsentContentEntryParentChildJoin(0, 100)
        if(_localUnsentEntities.isNotEmpty()) {
            // Counted before the post; a failed post throws out of the step, so this count is
            // never reported in that case.
            _numSent += _localUnsentEntities.size
            val _sendLocalResp = httpClient.post<Unit>{
                // Target is the sync DAO's replace path for this entity on the endpoint
                url {
                    takeFrom(endpoint)
                    encodedPath = "$encodedPath$dbPath/${daoName}/_replace${entityName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _localSyncDao._replaceContentEntryParentChildJoin_trk(_localUnsentEntities.toSyncableTrk(false))
        }
        val _result = SyncResult(tableId = tableId, status = 2,
                received = _numReceived, sent = _numSent)
        Napier.d("SyncRepo: ${ContentEntryParentChildJoin::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



    // This file shows part 24 of 60 of the class UmAppDatabase_Repo. This part holds the
    // sync routine for the ContentEntryRelatedEntryJoin entity: it stores new rows from the
    // server locally and acknowledges them, sends local unsent rows to the server, and
    // Members used here and declared in other parts:
    suspend fun _syncContentEntryRelatedEntryJoin(): SyncResult {
        // 8 is ContentEntryRelatedEntryJoin in TABLE_ID_MAP.
        val tableId = 8
        val _entityName = ContentEntryRelatedEntryJoin::class.simpleName

        Napier.d("SyncRepo: start sync of ${ContentEntryRelatedEntryJoin::class.simpleName} ")

        // Fetched without a client id.
        var _newMasterEntities = _UmAppDatabaseSyncDao._findMasterUnsentContentEntryRelatedEntryJoin()

        if(_newMasterEntities.isNotEmpty()) {
            // Stored before acknowledging.
            _syncDao._replaceContentEntryRelatedEntryJoin(_newMasterEntities)

            val _entityAcks = _newMasterEntities.toEntityAck(true)
            // _daoName exists only inside this block; _daoName2 below rebuilds the same string for
            // the replace URL.
            val _daoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(
                    _entityAcks,
                    endpoint,
            "$dbPath/$_daoName/_ack${ContentEntryRelatedEntryJoin::class.simpleName}Received", this)
        }
        val _daoName2 = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
        // Read with limit 100.
        val _localUnsentEntities = _syncDao._findLocalUnsentContentEntryRelatedEntryJoin(0, 100)

        if(_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
            url {
                takeFrom(endpoint)
                // Path ends in "/_replaceContentEntryRelatedEntryJoin".
                encodedPath = "$encodedPath$dbPath/$_daoName2/_replace$_entityName"
            }
            dbVersionHeader(db)
            body = defaultSerializer().write(_localUnsentEntities, ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _syncDao._replaceContentEntryRelatedEntryJoin_trk(_localUnsentEntities.toSyncableTrk(false))
        }

        // Counts taken after both stages, 0 for an empty batch.
        val _numSent = _localUnsentEntities.size
        val _numReceived = _newMasterEntities.size

        val _syncResult = SyncResult(tableId = tableId, status = 2, received = _numReceived, sent = _numSent)
        Napier.d("SyncRepo: ${ContentEntryRelatedEntryJoin::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")

        syncHelperEntitiesDao.insertSyncResult(_syncResult)

        return _syncResult
    }



  // Sync of ContentCategorySchema: stores the master rows not yet received locally and
  // acknowledges them, pushes the local unsent rows, stores tracker rows for them and
  // records the sync result.
  suspend fun _syncContentCategorySchema(): SyncResult {
    // The run block without a receiver keeps this as the repository; its last expression,
    // syncResult, becomes newSyncResult and is returned.
    val newSyncResult = run {
      val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
      val _entityName = ContentCategorySchema::class.simpleName
      Napier.d("SyncRepo: start sync of " + ContentCategorySchema::class.simpleName + " ")
      var syncResult: SyncResult
      // Stays empty unless the post and the _trk write both complete, so sent is 0 when nothing
      // was posted and the batch size otherwise.
      var syncedEntities: List<ContentCategorySchema> = listOf()
      // Fetched without a client id.
      val newEntities = _UmAppDatabaseSyncDao._findMasterUnsentContentCategorySchema()
      if (newEntities.isNotEmpty()) {
        _syncDao._replaceContentCategorySchema(newEntities)
        // primary = true by name, the same flag the other steps pass positionally.
        val entityAcks = newEntities.toEntityAck(primary = true)
        Napier.d("DAONAME=" + _daoName + " / " + this::class.simpleName)
        // Ack path ends in "_ackContentCategorySchemaReceived", joined with + instead of a
        // template.
        httpClient.postEntityAck(entityAcks, endpoint, dbPath + "/" +
            _daoName + "/_ack" + ContentCategorySchema::class.simpleName +
            "Received", this)
      }
      // Read with limit 100.
      val localUnsent = _syncDao._findLocalUnsentContentCategorySchema(0,100)
      val result: SyncResult
      if (localUnsent.isNotEmpty()) {
        httpClient.post<Unit>() {
          url {
            takeFrom(endpoint)
            // Appends to the endpoint's own path, e.g. "<endpoint
            // path><dbPath>/UmAppDatabaseSyncDao/_replaceContentCategorySchema".
            encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
          }
          dbVersionHeader(db)
          body = defaultSerializer().write(localUnsent,
              ContentType.Application.Json.withUtf8Charset())
        }
        // primary = false by name; written only after the post returned.
        _syncDao._replaceContentCategorySchema_trk(
            localUnsent.toSyncableTrk(primary = false))
        syncedEntities = localUnsent
      }
      // The table id is the literal 2, ContentCategorySchema's id in TABLE_ID_MAP.
      result = SyncResult(tableId = 2, status = 2, received = newEntities.size, sent =
          syncedEntities.size)
      Napier.d("SyncRepo: " + ContentCategorySchema::class.simpleName + " DONE - Received " +
          result.received + " / Sent " + result.sent)
      syncResult = result
      // Stored before the block yields the result.
      syncHelperEntitiesDao.insertSyncResult(syncResult)
      syncResult
    }
    return newSyncResult
  }



    // Sync routine for ContentCategory entities: pulls unsent master rows, acknowledges them,
    // sends unsent local rows, and records the sync result.
    internal suspend fun _syncContentCategory(): SyncResult {
        // 1 is ContentCategory in TABLE_ID_MAP.
        val tableId = 1
            val _syncRepo = _UmAppDatabaseSyncDao
            val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
            val _entityName = ContentCategory::class.simpleName
            Napier.d("SyncRepo: start sync of ${ContentCategory::class.simpleName} ")
            
            // Fetched without a client id.
            val _newItems = _syncRepo._findMasterUnsentContentCategory()
            if(_newItems.isNotEmpty()) {
                // Stored before the acks are built.
                _syncDao._replaceContentCategory(_newItems)

                // Acknowledgements are only posted when new rows were received
                val _ack = _newItems.toEntityAck(true)
                Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
                // Ack path "UmAppDatabase/UmAppDatabaseSyncDao/_ackContentCategoryReceived".
                val _ackPath = "${dbPath}/${_daoName}/_ack${ContentCategory::class.simpleName}Received"
                httpClient.postEntityAck(_ack, endpoint,_ackPath, this)
            }

            // Read with limit 100.
            val _locallyUnsent = _syncDao._findLocalUnsentContentCategory(0, 100)
            if(_locallyUnsent.isNotEmpty()) {
                
                httpClient.post<Unit> {
                    url {
                        // The qualified this@UmAppDatabase_Repo makes clear that endpoint, dbPath
                        // and db come from the repository and not from the request or URL builder.
                        takeFrom(this@UmAppDatabase_Repo.endpoint)
                        encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/${_daoName}/_replace${_entityName}"
                    }
                    dbVersionHeader(this@UmAppDatabase_Repo.db)
                    body = defaultSerializer().write(_locallyUnsent,
                        ContentType.Application.Json.withUtf8Charset())
                }

                val _trkUnsent = _locallyUnsent.toSyncableTrk(false)

                // Written only after the post returned.
                _syncDao._replaceContentCategory_trk(_trkUnsent)
            }

            // sent and received are the two batch sizes.
            val _result = SyncResult(tableId = tableId, status = 2, sent = _locallyUnsent.size,
                received = _newItems.size)
            Napier.d("SyncRepo: ${ContentCategory::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
            syncHelperEntitiesDao.insertSyncResult(_result)
            return _result
    }



  // Syncs the Language entity: stores and acknowledges unsent changes from the master,
  // then sends up to 100 local unsent changes and records the result.
  private suspend fun _syncLanguage(): SyncResult {
    // 13 is Language in TABLE_ID_MAP.
    val entityTypeId = 13
    // syncDaoCompanion and syncDao are both _syncDao.
    val syncDaoCompanion = _syncDao
    val syncDao = _syncDao
    //sync this entity
    val DAO_NAME = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
    val ENTITY_NAME = Language::class.simpleName

    Napier.d("SyncRepo: start sync of ${Language::class.simpleName} ")

     
// Fetched without a client id.
val masterChangesToSend = _UmAppDatabaseSyncDao._findMasterUnsentLanguage()
if(masterChangesToSend.isNotEmpty()) {
  // Stored before the acks are built.
  syncDaoCompanion._replaceLanguage(masterChangesToSend)
  val entityAcks = masterChangesToSend.toEntityAck(true)
  Napier.d("DAONAME=${DAO_NAME} / ${this::class.simpleName}")
  // Ack path ends in "_ackLanguageReceived".
  httpClient.postEntityAck(entityAcks, endpoint, "${dbPath}/${DAO_NAME}/_ack${Language::class.simpleName}Received", this@UmAppDatabase_Repo)
}

 
    // Read with limit 100.
    val localChangesToSend = _syncDao._findLocalUnsentLanguage(0, 100)
    if(localChangesToSend.isNotEmpty()) {
               
    httpClient.post<Unit> {
        url { 
              // The entity name is kept as it is, giving ".../_replaceLanguage".
              takeFrom(endpoint)
              encodedPath = "${encodedPath}${dbPath}/${DAO_NAME}/_replace${ENTITY_NAME}"
        }
        dbVersionHeader(db)
        body = defaultSerializer().write(localChangesToSend, ContentType.Application.Json.withUtf8Charset())
    }

  // Written only after the post returned.
  syncDao._replaceLanguage_trk(localChangesToSend.toSyncableTrk(false))
}
    // sent is the local batch size and received the master batch size.
    val result = SyncResult(tableId = entityTypeId, status = 2,
            sent = localChangesToSend.size, received = masterChangesToSend.size)
    Napier.d("SyncRepo: ${Language::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
    syncHelperEntitiesDao.insertSyncResult(result)
    return result
  }



  suspend fun _syncLanguageVariant(): SyncResult {
    // 10 is LanguageVariant in TABLE_ID_MAP.
    val _resultTableId = 10
    // Explicit types show that _repo is the repository view and _dao the plain sync DAO.
    val _repo: UmAppDatabaseSyncDao_Repo = this._UmAppDatabaseSyncDao
    val _dao: UmAppDatabaseSyncDao = _syncDao
    val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
    val _entityName = LanguageVariant::class.simpleName
    val _syncHelperEntitiesDao = this.syncHelperEntitiesDao
    Napier.d("SyncRepo: start sync of " + LanguageVariant::class.simpleName + " ")
    // Fetched without a client id.
    val _newEntities = _repo._findMasterUnsentLanguageVariant()
    if(_newEntities.isNotEmpty()) {
      // Stored before acknowledging.
      _dao._replaceLanguageVariant(_newEntities)
      val _ackList = _newEntities.toEntityAck(true)
      Napier.d("DAONAME=" + _daoName + " / " + this::class.simpleName)
      // The ack path names the entity with the literal "_ackLanguageVariantReceived" rather than
      // the class name.
      this.httpClient.postEntityAck(_ackList, endpoint, dbPath + "/" + _daoName + "/_ackLanguageVariantReceived",
          this)
    }


      // Read with limit 100.
      val _localUnsentEntities = _dao._findLocalUnsentLanguageVariant(0, 100)
      if(_localUnsentEntities.isNotEmpty()) {
        this.httpClient.post<Unit> {
          url {
            takeFrom(endpoint)
            // Path ends in "/_replaceLanguageVariant".
            encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
          }
          dbVersionHeader(db)
          this.body = defaultSerializer().write(_localUnsentEntities,
              ContentType.Application.Json.withUtf8Charset())
        }
        // Written only after the post returned.
        _dao._replaceLanguageVariant_trk(_localUnsentEntities.toSyncableTrk(false))
      }

      // Positional form: a leading 0, the table id, status 2, four zeros, then the local batch
      // size and the master batch size.
      val _syncResult = SyncResult(0, _resultTableId,2,
          0, 0, 0, 0,
          _localUnsentEntities.size, _newEntities.size)
      Napier.d("SyncRepo: " + LanguageVariant::class.simpleName + " DONE - Received " + _syncResult.received
          + " / Sent " + _syncResult.sent)
      // Stored through the local copy of syncHelperEntitiesDao taken at the start.
      _syncHelperEntitiesDao.insertSyncResult(_syncResult)
      return _syncResult

  }



    /**
     * Synchronises the Role entity: unsent master rows are stored locally and acknowledged,
     * then local unsent rows are posted to the server and marked as sent.
     */
    suspend fun _syncRole(): SyncResult {
        // repo is the repository view for the master query and dao is _syncDao.
        val repo = _UmAppDatabaseSyncDao
        val dao = _syncDao
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = Role::class.simpleName
        Napier.d("SyncRepo: start sync of ${Role::class.simpleName} ")
        // Fetched without a client id.
        val newEntities = repo._findMasterUnsentRole()
        if (newEntities.isNotEmpty()) {
            // Stored before the acks are built.
            dao._replaceRole(newEntities)
            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")
            // Ack path ends in "_ackRoleReceived".
            httpClient.postEntityAck(entityAcks,endpoint,
                    "${dbPath}/${daoName}/_ack${Role::class.simpleName}Received", this)
        }
        // Read with limit 100.
        val localUnsentEntities = _syncDao._findLocalUnsentRole(0,100)
        if (localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${entityName}"
                }
                dbVersionHeader(db)
                // The serializer is held in a local before writing; the output is the same as the
                // inline form in the other steps.
                val serializer = defaultSerializer()
                body = serializer.write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            val ackEntities = localUnsentEntities.toSyncableTrk(false)
            // Written only after the post returned.
            dao._replaceRole_trk(ackEntities)
        }
        val sentCount = localUnsentEntities.size
        val receivedCount = newEntities.size
        // 45 is Role in TABLE_ID_MAP, written as a literal here.
        val updateResult = SyncResult(tableId = 45, status = 2, sent = sentCount, received = receivedCount)
        Napier.d(
            "SyncRepo: ${Role::class.simpleName} DONE - Received ${updateResult.received} / " +
                    "Sent ${updateResult.sent}"
        )
        syncHelperEntitiesDao.insertSyncResult(updateResult)
        return updateResult
    }



    /**
     * Declares the fully qualified com.mineza.door.SyncResult, the same class imported as
     * SyncResult.
     */
    suspend fun _syncEntityRole(): com.mineza.door.SyncResult {
        // 47 is EntityRole in TABLE_ID_MAP.
        val _syncTableId = 47
        val _syncDao = _syncDao
        // dbPath is read once and reused for the ack and replace paths.
        val _syncDbPath = dbPath
        val _syncDaoName = this::class.simpleName?.removeSuffix("_Repo") +
                "SyncDao"
        val _syncEntityName = EntityRole::class.simpleName
        io.github.aakira.napier.Napier.d("SyncRepo: start sync of ${EntityRole::class.simpleName} ")
        // Fetched with clientId.
        val __entityTmpList = _UmAppDatabaseSyncDao._findMasterUnsentEntityRole( clientId)
        if(__entityTmpList.isNotEmpty()) {
            // Stored before the acks are built.
            _syncDao._replaceEntityRole(__entityTmpList)
            val __entityAckList = __entityTmpList.toEntityAck(true)
            //Send entity Acks to remote
            io.github.aakira.napier.Napier.d("DAONAME=$_syncDaoName / ${this::class.simpleName}")
            httpClient.postEntityAck(__entityAckList, endpoint,
                "$_syncDbPath/$_syncDaoName/_ack${EntityRole::class.simpleName}Received", this)
        }
        // Read with limit 100.
        val _localUnsyncedList = _syncDao._findLocalUnsentEntityRole( 0, 100)
        if(_localUnsyncedList.isNotEmpty()) {
            httpClient.post<Unit>() {
                url {
                    takeFrom(endpoint)
                    encodedPath = "$encodedPath$_syncDbPath/$_syncDaoName/_replace$_syncEntityName"
                    // Adds clientId, as a decimal string, as a query parameter on the replace
                    // request.
                    parameter("clientId", clientId.toString())
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsyncedList,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _syncDao._replaceEntityRole_trk(_localUnsyncedList.toSyncableTrk(false))
        }
        // sent and received by name, with the table id 47.
        val _result = com.mineza.door.SyncResult(tableId = _syncTableId,
                status = 2,
                    sent = _localUnsyncedList.size, received = __entityTmpList.size)
        io.github.aakira.napier.Napier.d("SyncRepo: ${EntityRole::class.simpleName} DONE - " +
                "Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



    // Runs the person group sync: stores and acknowledges entities received from the server,
    // uploads local unsent entities and records the result.
    suspend fun _syncPersonGroup(): SyncResult {
        // 43 is PersonGroup in TABLE_ID_MAP.
        val SYNC_TABLEID = 43
        val _syncHelperDao = _syncDao
        var _sent = 0
        var _received = 0
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_dbName}SyncDao"
        val _entityName = PersonGroup::class.simpleName

        Napier.d("SyncRepo: start sync of ${PersonGroup::class.simpleName} ")

        //Get entities that are master and unsent from the server - then send acks.
        val _masterEntitiesUnsent = _UmAppDatabaseSyncDao._findMasterUnsentPersonGroup(clientId)
        // Counted before the emptiness check; an empty list adds 0.
        _received = _received  + _masterEntitiesUnsent.size


        if(_masterEntitiesUnsent.isNotEmpty()) {
            // Stored before acknowledging.
            _syncHelperDao._replacePersonGroup(_masterEntitiesUnsent)
            val _entityAcks = _masterEntitiesUnsent.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(_entityAcks, endpoint,
                    "$dbPath/$_daoName/_ack${PersonGroup::class.simpleName}Received", this)
        }

        //find local entities that are unsent and send them
        val _localUnsentEntities = _syncHelperDao._findLocalUnsentPersonGroup(0,100)
        if(_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(this@UmAppDatabase_Repo.endpoint)
                    // Path ends in "/_replacePersonGroup".
                    encodedPath = "$encodedPath${this@UmAppDatabase_Repo.dbPath}/$_daoName/_replace$_entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }

            val _entitiesToMarkSent = _localUnsentEntities.toSyncableTrk(false)
            // Written only after the post returned.
            _syncHelperDao._replacePersonGroup_trk(_entitiesToMarkSent)
            // Raised after the _trk write, so a failure earlier in the block leaves it at 0,
            // though the exception also ends the step.
            _sent = _sent + _localUnsentEntities.size
        }


        val _result = SyncResult(tableId = SYNC_TABLEID, status = 2, sent = _sent, received = _received)
        Napier.d("SyncRepo: ${PersonGroup::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

    suspend fun _syncPersonGroupMember(): SyncResult{
        // 44 is PersonGroupMember in TABLE_ID_MAP.
        val tableId = 44
        val _syncDao = this._syncDao
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = dbName + "SyncDao"
        val entityName = PersonGroupMember::class.simpleName
        // Path used to acknowledge the entities received from the master
        val end = "$dbPath/$daoName/_ack${entityName}Received"
        // syncTable holds the repository's class name and is used only in the log line.
        val syncTable = this::class.simpleName
        Napier.d("SyncRepo: start sync of ${entityName} ")
        // Fetched with clientId.
        val _masterEntities = _UmAppDatabaseSyncDao._findMasterUnsentPersonGroupMember(clientId)
        if (_masterEntities.isNotEmpty()) {
            // Stored before the acks are built.
            _syncDao._replacePersonGroupMember(_masterEntities)
            val acks = _masterEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / $syncTable")
            httpClient.postEntityAck(acks, endpoint, end, this)
        }
        // Read with limit 100.
        val _outgoingLocalUnsent = _syncDao._findLocalUnsentPersonGroupMember(0, 100)
         if (_outgoingLocalUnsent.isNotEmpty()) {
             httpClient.post<Unit> {
                 url {
                     takeFrom(endpoint)
                     // Path ends in "/_replacePersonGroupMember".
                     encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                 }
                 dbVersionHeader(db)
                 body = defaultSerializer().write(_outgoingLocalUnsent,
                     ContentType.Application.Json.withUtf8Charset())
             }
        	 val _trkAck = _outgoingLocalUnsent.toSyncableTrk(false)
        	 // Written only after the post returned.
        	 _syncDao._replacePersonGroupMember_trk(_trkAck)
         }

        // Positional form: a leading 0, the table id, status 2, four zeros, then the local batch
        // size and the master batch size.
        val _syncResult2 = SyncResult(0,tableId,
            2,0, 0,
            0, 0,_outgoingLocalUnsent.size,
            _masterEntities.size)
        Napier.d("SyncRepo: ${entityName} DONE - Received " +
            "${_syncResult2.received} / Sent ${_syncResult2.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult2)
        return _syncResult2
    }

  /**
   * Stores the PersonPicture entities the master has not yet sent to this client and acknowledges them,
   * then posts the locally unsent ones and marks them as sent. The result is recorded and returned.
   */
  suspend fun _syncPersonPicture(): SyncResult  {
         // 50 is PersonPicture in TABLE_ID_MAP.
         val tableId = 50
         val _dao = _syncDao
         // _repo is this repository, passed to postEntityAck.
         val _repo = this
         val daoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
         val entityName = PersonPicture::class.simpleName
        Napier.d("SyncRepo: start sync of ${PersonPicture::class.simpleName} ")
        
		         
         // Fetched with clientId.
         val  primaryUnsyncedList = _UmAppDatabaseSyncDao._findMasterUnsentPersonPicture(clientId)
            if(primaryUnsyncedList.isNotEmpty()) {
                // Stored before acknowledging.
                _dao._replacePersonPicture(primaryUnsyncedList)
                val entityAckList = primaryUnsyncedList.toEntityAck(true)
                Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
                 // Ack path ends in "_ackPersonPictureReceived".
                 httpClient.postEntityAck(entityAckList, endpoint, "$dbPath/$daoName/_ack${PersonPicture::class.simpleName}Received", _repo)
            }
            
           // Read with limit 100.
           val syncableList = _syncDao._findLocalUnsentPersonPicture(0, 100)
           if(syncableList.isNotEmpty()) {
               
            
      httpClient.post<Unit> {

        url {
          takeFrom(endpoint)
          // Path ends in "/_replacePersonPicture".
          encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/$daoName/_replace$entityName"
        }
           dbVersionHeader(db)

            body = defaultSerializer().write(syncableList,
                    ContentType.Application.Json.withUtf8Charset())
      }
                
            // Written only after the post returned.
            _dao._replacePersonPicture_trk(syncableList.toSyncableTrk(false))
           }
                    
       
	    // sent is the local batch size and received the master batch size.
	    val result = SyncResult(tableId = tableId, status = 2, sent = syncableList.size, received = primaryUnsyncedList.size)
        Napier.d("SyncRepo: ${PersonPicture::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }



    /**
     * Private, but it is called from sync() in the same class.
     */
    private suspend fun _syncContainer(): SyncResult {
            val logPrefix = "SyncRepo:"
            val _dao = this@UmAppDatabase_Repo._syncDao
            val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
            val _entityName = Container::class.simpleName
            // Logs _entityName, so the start and DONE lines use the same name as the replace path.
            Napier.d("$logPrefix start sync of $_entityName ")
            // Fetched without a client id.
            val _masterEntities = this@UmAppDatabase_Repo._UmAppDatabaseSyncDao._findMasterUnsentContainer()
            if(_masterEntities.isNotEmpty()) {
                // Stored before acknowledging.
                _dao._replaceContainer(_masterEntities)
                val _entityAcks = _masterEntities.toEntityAck(primary = true)
                Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
                // Ack path ends in "_ackContainerReceived".
                httpClient.postEntityAck(_entityAcks, endpoint, "${dbPath}/$_daoName/_ack${Container::class.simpleName}Received", this@UmAppDatabase_Repo)
            }


            // Read with limit 100.
            val _localEntities = this@UmAppDatabase_Repo._syncDao._findLocalUnsentContainer(0, 100)
            if(_localEntities.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(this@UmAppDatabase_Repo.endpoint)
                        // Path ends in "/_replaceContainer".
                        encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/$_daoName/_replace${_entityName}"
                    }
                    dbVersionHeader(this@UmAppDatabase_Repo.db)
                    body = defaultSerializer().write(_localEntities, ContentType.Application.Json.withUtf8Charset())
                }
                val _entityAcks = _localEntities.toSyncableTrk(false)
                // Written only after the post returned.
                _dao._replaceContainer_trk(_entityAcks)
            }

            // 51 is Container in TABLE_ID_MAP, written as a literal.
            val _result = SyncResult(
                    tableId = 51,
                    status = 2,
                    sent = _localEntities.size,
                    received = _masterEntities.size)
            Napier.d("$logPrefix $_entityName DONE - Received ${_result.received} / Sent ${_result.sent}")
            syncHelperEntitiesDao.insertSyncResult(_result)

            return _result
        }



    /**
     * Stores the VerbEntity rows the master has not yet delivered and acknowledges them,
     * then sends the local unsent rows to the endpoint and records the sync result.
     */
    suspend fun _syncVerbEntity(): SyncResult {
        // 62 is VerbEntity in TABLE_ID_MAP.
        val tableId = 62
        val dao = _syncDao
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = VerbEntity::class.simpleName
        Napier.d("SyncRepo: start sync of ${VerbEntity::class.simpleName} ")
        // Fetched without a client id.
        val newEntities = _UmAppDatabaseSyncDao._findMasterUnsentVerbEntity()
        if(newEntities.isNotEmpty()) {
            // Stored before acknowledging.
            dao._replaceVerbEntity(newEntities)
            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")
            // Ack path ends in "_ackVerbEntityReceived".
            httpClient.postEntityAck(entityAcks, endpoint, "$dbPath/${daoName}/_ack${VerbEntity::class.simpleName}Received", this)
        }
        // Read with limit 100.
        val localUnsentEntities = _syncDao._findLocalUnsentVerbEntity(0, 100)
        if(localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceVerbEntity".
                    encodedPath = "$encodedPath$dbPath/${daoName}/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            dao._replaceVerbEntity_trk(localUnsentEntities.toSyncableTrk(false))
        }
        // sent is the local batch size and received the master batch size.
        val syncResult = SyncResult(tableId = tableId, status = 2, sent = localUnsentEntities.size,
                received = newEntities.size)
        Napier.d("SyncRepo: ${VerbEntity::class.simpleName} DONE - Received ${syncResult.received} / Sent ${syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }



    // Stores and acknowledges XObjectEntity rows not yet sent from the master, then sends
    // local unsent rows to the server and records their trackers and the sync result.
    internal suspend fun _syncXObjectEntity(): SyncResult {
        // 64 is XObjectEntity in TABLE_ID_MAP.
        val tableId = 64
        val _syncDaoRepo = _UmAppDatabaseSyncDao
        val _syncDao = this._syncDao
        val daoName =  this::class.simpleName?.removeSuffix("_Repo") +"SyncDao"
        // tableName holds the entity's class name, used in the replace path.
        val tableName =  XObjectEntity::class.simpleName
        Napier.d("SyncRepo: start sync of ${XObjectEntity::class.simpleName} ")

            // Fetched without a client id.
            val _newNodeEntities = _syncDaoRepo._findMasterUnsentXObjectEntity()

            if(_newNodeEntities.isNotEmpty()) {
                // Stored before the acks are built.
                _syncDao._replaceXObjectEntity(_newNodeEntities)
                val _ackList = _newNodeEntities.toEntityAck(true)
                Napier.d("DAONAME=" + daoName + " / " + this::class.simpleName)
                // Ack path ends in "_ackXObjectEntityReceived".
                httpClient.postEntityAck(_ackList,
                        endpoint, "${dbPath}/${daoName}/_ack${XObjectEntity::class.simpleName}Received",
                        this)
            }

            // Read with limit 100.
            val _localNodeEntities = _syncDao._findLocalUnsentXObjectEntity(0,100)

            if(_localNodeEntities.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        // Path ends in "/_replaceXObjectEntity".
                        encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${tableName}"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(_localNodeEntities,
                            ContentType.Application.Json.withUtf8Charset())
                }
                val _trackerList = _localNodeEntities.toSyncableTrk(false)
                // Written only after the post returned.
                _syncDao._replaceXObjectEntity_trk(_trackerList)
            }

            // received and sent by name.
            val _result = SyncResult(tableId = tableId,
                    status = 2,
                    received =_newNodeEntities.size,
                    sent = _localNodeEntities.size)

            Napier.d("SyncRepo: ${XObjectEntity::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")

        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



    // Pulls StatementEntity rows from the master and pushes local unsent rows, then records the result
    suspend fun _syncStatementEntity(): SyncResult {
        // 60 is StatementEntity in TABLE_ID_MAP.
        val entityTypeId = 60
        val _syncDao = _syncDao
        // tableName holds the sync DAO name, "UmAppDatabaseSyncDao", not a table name.
        val tableName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
        val entityName = StatementEntity::class.simpleName

        Napier.d("SyncRepo: start sync of ${StatementEntity::class.simpleName} ")

        //1. Fetch entities the master has not yet sent to this client
        val masterChangesToSend = _UmAppDatabaseSyncDao._findMasterUnsentStatementEntity(clientId)

        //2. Save them locally and acknowledge receipt to the server
        if(masterChangesToSend.isNotEmpty()){
            // Stored before acknowledging.
            _syncDao._replaceStatementEntity(masterChangesToSend)
            val acks  = masterChangesToSend.toEntityAck(true)
            Napier.d("DAONAME=$tableName / ${this::class.simpleName}")
            // Ack path ends in "_ackStatementEntityReceived".
            httpClient.postEntityAck(acks, endpoint, "$dbPath/${tableName}/_ack${StatementEntity::class.simpleName}Received", this@UmAppDatabase_Repo)

        }

        //3. Find local changes unsent (up to maximum)
        val limit = 100
        // limit is a named local for the same 100 the other steps pass inline.
        val entitiesToSendToServer = _syncDao._findLocalUnsentStatementEntity(0, limit)

        //4. Send them to the server and record them as sent in the tracker table
        if(entitiesToSendToServer.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceStatementEntity".
                    encodedPath = "$encodedPath$dbPath/${tableName}/_replace${entityName}"
                }
                dbVersionHeader(db)
                body =
                        defaultSerializer().write(entitiesToSendToServer, ContentType.Application.Json.withUtf8Charset())
            }

            // Written only after the post returned.
            _syncDao._replaceStatementEntity_trk(entitiesToSendToServer.toSyncableTrk(false))
        }

        // sent is the local batch size and received the master batch size.
        val result = SyncResult(tableId = entityTypeId, status = 2,
                sent = entitiesToSendToServer.size, received = masterChangesToSend.size)
        Napier.d("SyncRepo: ${StatementEntity::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result

    }



    // Stores new ContextXObjectStatementJoin entities from the master and acknowledges them,
    // then sends local unsent entities to the server and records the sync result.
    suspend fun _syncContextXObjectStatementJoin():SyncResult {
        // 66 is ContextXObjectStatementJoin in TABLE_ID_MAP; dispatchUpdateNotifications has no
        // branch for it.
        val tableId = 66
        val _repo = _UmAppDatabaseSyncDao
        val _dao = _syncDao

        val daoName = this::class.simpleName?.removeSuffix("_Repo") +"SyncDao"

        val _entityName = ContextXObjectStatementJoin::class.simpleName
        Napier.d("SyncRepo: start sync of ${ContextXObjectStatementJoin::class.simpleName} ")
        // Fetched without a client id.
        val _masterNewEntities = _repo._findMasterUnsentContextXObjectStatementJoin()
        if(_masterNewEntities.isNotEmpty()) {
			// Stored before the acks are built.
			_dao._replaceContextXObjectStatementJoin(_masterNewEntities)

			val _masterAcks = _masterNewEntities.toEntityAck(true)

			Napier.d("DAONAME="+daoName+" / "+this::class.simpleName)
			// Ack path built with +, ending in "_ackContextXObjectStatementJoinReceived".
			httpClient.postEntityAck(_masterAcks, endpoint,
					dbPath+"/"+daoName+"/_ack"+ContextXObjectStatementJoin::class.simpleName+"Received", this)

		}

	// Read with limit 100.
	val _localUnsentEntities = _syncDao._findLocalUnsentContextXObjectStatementJoin(0,100)
	if(_localUnsentEntities.isNotEmpty()){
		httpClient.post<Unit> {
				url {
					// With that daoName the path ends
					// "/UmAppDatabaseSyncDao/_replaceContextXObjectStatementJoin".
					takeFrom("${endpoint}${dbPath}/${daoName}/_replace${_entityName}")
				}
				// Header added after the URL is set.
				dbVersionHeader(db)
				body = defaultSerializer().write(_localUnsentEntities, ContentType.Application.Json.withUtf8Charset())
		}
			// Written only after the post returned.
			_dao._replaceContextXObjectStatementJoin_trk(_localUnsentEntities.toSyncableTrk(false))
		}
		// The also block logs and stores the result before the value leaves the step, so the
		// result is saved even though return is written first.
		return SyncResult(tableId = tableId, status = 2, sent = _localUnsentEntities.size, received = _masterNewEntities.size)
			.also { result ->
				Napier.d("SyncRepo: ${ContextXObjectStatementJoin::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
				syncHelperEntitiesDao.insertSyncResult(result)
				}
    }



    // Stores new AgentEntity rows from the server and acknowledges them, then uploads
    // locally unsent rows and records the outcome as a SyncResult.
    internal suspend fun _syncAgentEntity() : SyncResult {
        // 68 is AgentEntity in TABLE_ID_MAP.
        val _entityTableId = 68
        // _dao and _repoDao are both _syncDao.
        val _dao = _syncDao
        val _repoDao = _syncDao
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = _dbName + "SyncDao"
        val _entityName = AgentEntity::class.simpleName
        // _entityName is used for the logs and both paths.
        Napier.d("SyncRepo: start sync of ${_entityName} ")

        // Fetched with the repository's clientId.
        var _newEntities: List<AgentEntity> = _UmAppDatabaseSyncDao._findMasterUnsentAgentEntity(this
                .clientId)
        if(_newEntities.isNotEmpty()) {
            // Stored before acknowledging.
            _dao._replaceAgentEntity(_newEntities)
            val acks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME="+_daoName +" / "+this::class.simpleName)
            // Ack path ends in "_ackAgentEntityReceived".
            httpClient.postEntityAck(acks, endpoint, "${dbPath}/${_daoName}/_ack${_entityName}Received", this)
        }

        // Read with limit 100.
        var _unsentLocalEntities = _syncDao._findLocalUnsentAgentEntity(0, 100)
        if(_unsentLocalEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceAgentEntity".
                    encodedPath = "${encodedPath}${dbPath}/${_daoName}/_replace${_entityName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_unsentLocalEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _repoDao._replaceAgentEntity_trk(_unsentLocalEntities.toSyncableTrk(false))
        }

        // Positional form: a leading 0, the table id, status 2, four zeros, then the local batch
        // size and the master batch size.
        var _result = SyncResult(0, _entityTableId, 2, 0, 0,
            0, 0, _unsentLocalEntities.size, _newEntities.size)
        Napier.d("SyncRepo: ${_entityName} DONE - " +
                "Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)

        return _result
    }



    /**
     * Syncs StateEntity: stores and acknowledges the entities the server has not yet sent to this
     * client, then sends up to 100 locally unsent entities to the server and records the result.
     */
    suspend fun _syncStateEntity(): SyncResult {
        // Declared without a value and assigned once before its first read.
        val _syncResult: SyncResult

        // 70 is StateEntity in TABLE_ID_MAP.
        val tableId = 70
        val _daoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
        Napier.d("SyncRepo: start sync of ${StateEntity::class.simpleName} ")
        // Fetched with clientId.
        val _newMasterEntitiesToInsert = _UmAppDatabaseSyncDao._findMasterUnsentStateEntity(clientId)
        if(_newMasterEntitiesToInsert.isNotEmpty()) {
            // Stored before acknowledging.
            _syncDao._replaceStateEntity(_newMasterEntitiesToInsert)

            val _entityAcks = _newMasterEntitiesToInsert.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackStateEntityReceived".
            httpClient.postEntityAck(_entityAcks, endpoint,
                    "${this.dbPath}/$_daoName/_ack${StateEntity::class.simpleName}Received", this)
        }

        // _localInserts holds the local rows to send, read with limit 100.
        val _localInserts = _syncDao._findLocalUnsentStateEntity(0, 100)
        if(_localInserts.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Two string pieces joined with +; the path ends in "/_replaceStateEntity".
                    encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/$_daoName/" +
                            "_replace${StateEntity::class.simpleName}"
                }
                dbVersionHeader(this@UmAppDatabase_Repo.db)
                body = defaultSerializer().write(_localInserts,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _syncDao._replaceStateEntity_trk(_localInserts.toSyncableTrk(false))
        }

        // Positional form: a leading 0, the table id, status 2, four zeros, then the local batch
        // size and the master batch size.
        _syncResult = SyncResult(0, tableId, 2,0, 0, 0,0,
            _localInserts.size, _newMasterEntitiesToInsert.size)

        Napier.d("SyncRepo: ${StateEntity::class.simpleName} DONE - Received " +
                "${_syncResult.received} / Sent ${_syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }



    // Stores the entities the master has waiting for this node and acknowledges them, then
    // sends up to 100 locally changed entities and records the outcome as a SyncResult.
    suspend fun _syncStateContentEntity(): SyncResult {
        // syncDaoAbstract is the repository view used for the master query.
        val syncDaoAbstract = this._UmAppDatabaseSyncDao
        val _dao = this._syncDao
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = StateContentEntity::class.simpleName
        Napier.d("SyncRepo: start sync of $entityName ")
        // Fetched without a client id.
        val newEntities = syncDaoAbstract._findMasterUnsentStateContentEntity()
        if (newEntities.isNotEmpty()) {
            // Stored before acknowledging.
            _dao._replaceStateContentEntity(newEntities)
            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackStateContentEntityReceived".
            httpClient.postEntityAck(entityAcks, endpoint,
                "${dbPath}/${daoName}/_ack${entityName}Received", this)
        }

        // Read with limit 100.
        var localUnsentEntities = _dao._findLocalUnsentStateContentEntity(0, 100)
        if (localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    // Parses one joined string; for a plain endpoint this gives the same path as
                    // extending encodedPath.
                    takeFrom("${endpoint}${dbPath}/${daoName}/_replace$entityName")
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _dao._replaceStateContentEntity_trk(localUnsentEntities.toSyncableTrk(false))
        }

        // 72 is StateContentEntity in TABLE_ID_MAP; dispatchUpdateNotifications has no branch for
        // it.
        val result = SyncResult(tableId = 72,
            status = 2,
            received = newEntities.size,
            sent = localUnsentEntities.size)

        Napier.d("SyncRepo: $entityName DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)

        return result
    }



    // Sync routine for the XLangMapEntry table: stores and acknowledges the
    // rows received from the master, sends the unsent local rows, marks them
    // as sent and records the sync result.
    suspend fun _syncXLangMapEntry(): SyncResult {
        // 74 is XLangMapEntry in TABLE_ID_MAP.
        val tableId: Int = 74
        val _dao = _syncDao
        val _repo = _UmAppDatabaseSyncDao
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_dbName}SyncDao"
        // tableName is the entity's class name, used in the replace path.
        val tableName = XLangMapEntry::class.simpleName
        Napier.d("SyncRepo: start sync of ${XLangMapEntry::class.simpleName} ")

        // Fetched without a client id.
        val _receivedEntities =
                _repo._findMasterUnsentXLangMapEntry()

        if(_receivedEntities.isNotEmpty()) {
            // Stored before acknowledging.
            _dao._replaceXLangMapEntry(_receivedEntities)
            val _entityAcks = _receivedEntities.toEntityAck(true)
            Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
            // Ack path ends in "_ackXLangMapEntryReceived".
            httpClient.postEntityAck(
                _entityAcks,
                endpoint,
                "$dbPath/${_daoName}/_ack${XLangMapEntry::class.simpleName}Received",
                this)
        }

        // Read with limit 100.
        val _unsentEntities = _syncDao._findLocalUnsentXLangMapEntry(0, 100)
        if(_unsentEntities.isNotEmpty()){
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceXLangMapEntry".
                    encodedPath = "$encodedPath$dbPath/${_daoName}/_replace${tableName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_unsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _dao._replaceXLangMapEntry_trk(_unsentEntities.toSyncableTrk(false))
        }

        // Named arguments, so the mixed order of received, sent and status does not matter.
        val result =  SyncResult(tableId = tableId , received = _receivedEntities.size,
            sent = _unsentEntities.size, status = 2)
        Napier.d("SyncRepo: ${XLangMapEntry::class.simpleName} " +
                "DONE - Received ${result.received} / Sent ${result.sent}" )
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }



    internal suspend fun _syncSchool(): SyncResult {
        // 164 is School in TABLE_ID_MAP.
        val tableId = 164
        val dao = _syncDao
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = School::class.simpleName
        Napier.d("SyncRepo: start sync of " + School::class.simpleName + " ")
        // fetch the entities the master has not yet sent to this client, store them and acknowledge them

        val newEntities = _UmAppDatabaseSyncDao._findMasterUnsentSchool(clientId)
        // An empty list skips storing and acking.
        if(newEntities.isNotEmpty()) {
            // Stored before the acks are built.
            dao._replaceSchool(newEntities)

            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=" + daoName + " / " + this::class.simpleName)
            // Ack path built with +, ending in "_ackSchoolReceived".
            httpClient.postEntityAck(entityAcks, endpoint,
                    dbPath + "/" + daoName + "/_ack" + School::class.simpleName + "Received", this)
        }

        // Send any unsent local entities to the server
        val localUnsentEntities = _syncDao._findLocalUnsentSchool(0, 100)
        if(localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceSchool".
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }

            val syncTrkUploaded = localUnsentEntities.toSyncableTrk(false)
            // Written only after the post returned.
            dao._replaceSchool_trk(syncTrkUploaded)
        }

        // Mixes forms: a leading 0, the table id and status 2 positionally, then sent and received
        // by name.
        val syncResult = SyncResult(0, tableId, 2,
                    sent = localUnsentEntities.size, received = newEntities.size)
        Napier.d("SyncRepo: ${School::class.simpleName} DONE - Received ${syncResult.received} / Sent ${syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }



    // Receives new SchoolMember rows from the server and acknowledges them, then
    // sends local unsent rows and stores the result of the sync.
    private suspend fun _syncSchoolMember(): SyncResult {
        // 200 is SchoolMember in TABLE_ID_MAP; the step is private and called from sync().
        val tableId = 200
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = SchoolMember::class.simpleName
        Napier.d("SyncRepo: start sync of ${SchoolMember::class.simpleName} ")
        // Fetched with clientId.
        val _newEntities = _UmAppDatabaseSyncDao._findMasterUnsentSchoolMember(clientId)
        if (_newEntities.isNotEmpty()) {
            // Stored before acknowledging.
            _syncDao._replaceSchoolMember(_newEntities)
            val _ack = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackSchoolMemberReceived".
            httpClient.postEntityAck(_ack, endpoint,
                "$dbPath/$daoName/_ack${SchoolMember::class.simpleName}Received", this)
        }
        // Read with limit 100.
        val _outgoing = _syncDao._findLocalUnsentSchoolMember(0, 100)
        if (_outgoing.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceSchoolMember".
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_outgoing,
                    ContentType.Application.Json.withUtf8Charset())
            }
            val _outgoing_trk = _outgoing.toSyncableTrk(false)
            // Written only after the post returned.
            _syncDao._replaceSchoolMember_trk(_outgoing_trk)
        }
        // received and sent by name.
        val _result = SyncResult(
            tableId = tableId,
            status = 2,
            received = _newEntities.size,
            sent = _outgoing.size,
        )
        Napier.d(
            "SyncRepo: ${SchoolMember::class.simpleName} " +
                "DONE - Received ${_result.received} / Sent ${_result.sent}"
        )
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



    // Takes in ClazzWork changes from the server and acknowledges them, then sends local unsent changes
    suspend fun _syncClazzWork(): SyncResult {
        // Local _syncDao shadows the property for the whole step.
        val _syncDao = this._syncDao
        val _repo = _UmAppDatabaseSyncDao
        // Example: a class named UmAppDatabase_Repo gives "UmAppDatabaseSyncDao", which forms part
        // of the ack and replace URLs.
        val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val _entityName = ClazzWork::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzWork::class.simpleName} ")
        // Fetched with clientId.
        val _remoteChanges = _repo._findMasterUnsentClazzWork(clientId)
        if(_remoteChanges.isNotEmpty()) {
            // Stored before the acks are built.
            _syncDao._replaceClazzWork(_remoteChanges)
            Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
            // Acks built inline; the path ends in "_ackClazzWorkReceived".
            httpClient.postEntityAck(_remoteChanges.toEntityAck(true),
                endpoint, "$dbPath/$_daoName/_ack${ClazzWork::class.simpleName}Received", this
            )
        }
        // Read with limit 100.
        val _unsentList = _syncDao._findLocalUnsentClazzWork(0, 100)
        if(_unsentList.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
                    // Adds clientId, as a decimal string, to the query parameters of the replace
                    // request.
                    parameters.append("clientId", clientId.toString())
                }
                dbVersionHeader(db)
                this.body = defaultSerializer().write(_unsentList,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _syncDao._replaceClazzWork_trk(_unsentList.toSyncableTrk(false))
        }
        // 201 is ClazzWork in TABLE_ID_MAP, written as a literal.
        val _syncResult = SyncResult(tableId = 201, status = 2, sent = _unsentList.size, received = _remoteChanges.size)
        Napier.d("SyncRepo: ${ClazzWork::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }



    /**
     * Pulls new ClazzWorkContentJoin rows from the server and acknowledges them, then pushes
     * local unsent rows to the server and records the outcome as a SyncResult.
     */
    internal suspend fun _syncClazzWorkContentJoin(): SyncResult {
        // 204 is ClazzWorkContentJoin in TABLE_ID_MAP.
        val tableId = 204

        // _entitySyncDao and _trkSyncDao are both _syncDao.
        val _entitySyncDao = _syncDao
        val _trkSyncDao = _syncDao
        val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val _entityName = ClazzWorkContentJoin::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzWorkContentJoin::class.simpleName} ")

        // let only calls the query; its value is the returned list, fetched with clientId.
        val _newServerEntities: List<ClazzWorkContentJoin> = _UmAppDatabaseSyncDao.let {
            it._findMasterUnsentClazzWorkContentJoin(clientId)
        }


        if(_newServerEntities.isNotEmpty()){
            // Stored before the acks are built.
            _entitySyncDao._replaceClazzWorkContentJoin(_newServerEntities)
            val _entityAcks = _newServerEntities.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackClazzWorkContentJoinReceived".
            httpClient.postEntityAck(_entityAcks, endpoint,
                    "${dbPath}/${_daoName}/_ack${ClazzWorkContentJoin::class.simpleName}Received", this)
        }

        // let just returns the local batch, read with limit 100.
        val _outgoingUnsentEntities: List<ClazzWorkContentJoin> = _syncDao.let {
            it._findLocalUnsentClazzWorkContentJoin(0, 100)
        }

        if(_outgoingUnsentEntities.isNotEmpty()){
            httpClient.post<Unit> {
                url {
                    takeFrom(this@UmAppDatabase_Repo.endpoint)
                    // Path ends in "/_replaceClazzWorkContentJoin".
                    encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/${_daoName}/_replace${_entityName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_outgoingUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // The explicit ClazzWorkContentJoin_trk type is what toSyncableTrk returns for these
            // rows.
            val _toReplaceTrk: List<ClazzWorkContentJoin_trk> = _outgoingUnsentEntities.toSyncableTrk(false)
            // Written only after the post returned.
            _trkSyncDao._replaceClazzWorkContentJoin_trk(_toReplaceTrk)
        }



        // sent is the local batch size and received the master batch size.
        val _result = SyncResult(tableId = tableId,
                status = 2,
                sent = _outgoingUnsentEntities.size,
                received = _newServerEntities.size)
        Napier.d("SyncRepo: ${ClazzWorkContentJoin::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }


    // Stores and acknowledges comments the server has not yet sent to this client, then sends
    // the local unsent comments, marks them as sent and records the sync result.
    @Suppress("KotlinRedundantDiagnosticSuppress")
    internal suspend fun _syncComments(): SyncResult {
                        // _endTime holds the table id 208, Comments in TABLE_ID_MAP, not a time.
                        val _endTime = 208
            val _daoVal = _syncDao
            val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
            Napier.d("SyncRepo: start sync of ${Comments::class.simpleName} ")
            
        // Fetched with clientId.
        val _newEntities = _UmAppDatabaseSyncDao._findMasterUnsentComments(clientId)
        if(_newEntities.isNotEmpty()) {
                        // Stored before acknowledging.
                        _daoVal._replaceComments(_newEntities)
            val _ackList = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=" + _daoName + " / " + this::class.simpleName)
                        // Ack path ends in "_ackCommentsReceived".
                        httpClient.postEntityAck(_ackList, endpoint, "$dbPath/$_daoName/_ack${Comments::class.simpleName}Received", this)
        }
            
            // _outIds holds Comments rows, not ids; its size becomes sent.
            val _outIds = _syncDao._findLocalUnsentComments(0, 100)
            if(_outIds.isNotEmpty()) {
                httpClient.post<Unit>() {
                    url {
                        takeFrom(endpoint)
                        // Path ends in "/_replaceComments".
                        encodedPath = "$encodedPath$dbPath/$_daoName/_replace${Comments::class.simpleName}"
                    }
                    this.dbVersionHeader(db)
                    body = defaultSerializer().write(_outIds,
                        ContentType.Application.Json.withUtf8Charset())
                }
            // Written only after the post returned.
            _daoVal._replaceComments_trk(_outIds.toSyncableTrk(false))
            }

            // Named arguments in any order, with tableId taken from _endTime.
            val _syncResult = SyncResult(received = _newEntities.size,
                sent = _outIds.size,
                tableId = _endTime,
                status = 2)

            Napier.d("SyncRepo: ${Comments::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
            syncHelperEntitiesDao.insertSyncResult(_syncResult)
            return _syncResult
    }

    /**
     * Syncs ClazzWorkQuestion entities: stores and acknowledges the entities the master has not
     * yet sent, sends the local unsent entities, and records the sync result.
     */
    suspend fun _syncClazzWorkQuestion(): SyncResult {
        // tableName is the entity's class name, used in the log, ack and replace paths.
        val tableName = ClazzWorkQuestion::class.simpleName
        // 202 is ClazzWorkQuestion in TABLE_ID_MAP.
        val tableId = 202
        val _syncDao = _syncDao
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"


        Napier.d("SyncRepo: start sync of $tableName ")

        // The also block stores and acknowledges the batch, then .size keeps only the count; the
        // list itself is not kept.
        val pendingUpdatesAcked = _UmAppDatabaseSyncDao._findMasterUnsentClazzWorkQuestion(clientId).also {
            if(it.isNotEmpty()) {
                // Stored before the acks are built.
                _syncDao._replaceClazzWorkQuestion(it)

                val ackList = it.toEntityAck(true)
                Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
                httpClient.postEntityAck(ackList, endpoint,
                    "$dbPath/$daoName/_ack${tableName}Received", this)
            }
        }.size

        // Same form: the also block posts and marks the batch, read with limit 100, and only its
        // size is kept.
        val locallySaved = _syncDao._findLocalUnsentClazzWorkQuestion(
            0, 100).also {
            if(it.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        encodedPath = "$encodedPath$dbPath/$daoName/_replace$tableName"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(it,
                        ContentType.Application.Json.withUtf8Charset())
                }
                // Written only after the post returned.
                _syncDao._replaceClazzWorkQuestion_trk(it.toSyncableTrk(false))
            }
        }.size

        // The also block logs and stores the result before it is returned.
        return SyncResult(tableId = tableId, status = 2,
            sent = locallySaved, received = pendingUpdatesAcked).also {
            Napier.d("SyncRepo: $tableName DONE - Received ${it.received} / Sent ${it.sent}")
            syncHelperEntitiesDao.insertSyncResult(it)
        }
    }



  suspend fun _syncClazzWorkQuestionOption(): SyncResult {
    // 203 is ClazzWorkQuestionOption in TABLE_ID_MAP.
    val tableId = 203
    // _syncDao and _trkSyncDao are the same object, with explicit types.
    val _syncDao: UmAppDatabaseSyncDao = this._syncDao
    val _trkSyncDao: UmAppDatabaseSyncDao = this._syncDao
    val _daoName = this@UmAppDatabase_Repo::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
    val _entityName = ClazzWorkQuestionOption::class.simpleName
    Napier.d("SyncRepo: start sync of ${ClazzWorkQuestionOption::class.simpleName} ")
    // Fetched with clientId.
    val _masterEntities = _UmAppDatabaseSyncDao._findMasterUnsentClazzWorkQuestionOption(clientId)
    if(_masterEntities.isNotEmpty()) {
      // Stored before acknowledging.
      _syncDao._replaceClazzWorkQuestionOption(_masterEntities)
      // _trk here holds EntityAck values for the received rows, not _trk rows.
      val _trk = _masterEntities.toEntityAck(true)
      Napier.d("DAONAME=${_daoName} / ${this@UmAppDatabase_Repo::class.simpleName}")
      httpClient.postEntityAck(_trk, endpoint,
          "$dbPath/$_daoName/_ack${ClazzWorkQuestionOption::class.simpleName}Received",
          this as DoorDatabaseRepository)
    }
    // _acksToSend holds the local rows to send, read with limit 100, not acks.
    val _acksToSend = this._syncDao._findLocalUnsentClazzWorkQuestionOption(0, 100)
    if(_acksToSend.isNotEmpty()) {
      httpClient.post<Unit> {
        url {
          takeFrom(endpoint)
          // Path ends in "/_replaceClazzWorkQuestionOption".
          encodedPath = "${encodedPath}${dbPath}/$_daoName/_replace${_entityName}"
        }
        dbVersionHeader(db)
        body = defaultSerializer().write(_acksToSend, ContentType.Application.Json.withUtf8Charset())
      }
      val _acksToMark = _acksToSend.toSyncableTrk(false)
      // Written only after the post returned.
      _trkSyncDao._replaceClazzWorkQuestionOption_trk(_acksToMark)
    }
    // sent is the local batch size and received the master batch size.
    val _syncResult = SyncResult(tableId = tableId, status = 2,
        sent = _acksToSend.size, received = _masterEntities.size)
    Napier.d("SyncRepo: ${ClazzWorkQuestionOption::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
    syncHelperEntitiesDao.insertSyncResult(_syncResult)

    return _syncResult
  }



    suspend fun _syncClazzWorkSubmission(): SyncResult {
        // 206 is ClazzWorkSubmission in TABLE_ID_MAP.
        val _tableId = 206
        val _dao = _syncDao
        val _rDbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_rDbName}SyncDao"
        val _repEntityName = ClazzWorkSubmission::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzWorkSubmission::class.simpleName} ")
        // Passes clientId by name; the list name says local, but the rows come from the master
        // query.
        val localMasterUnsentEntities = _UmAppDatabaseSyncDao._findMasterUnsentClazzWorkSubmission(clientId = clientId)
        if(localMasterUnsentEntities.isNotEmpty()) {
            // Stored through the property _syncDao, the same object as _dao.
            _syncDao._replaceClazzWorkSubmission(localMasterUnsentEntities)
            val acknowledgments = localMasterUnsentEntities.toEntityAck(true)
            val _dbClassName = this::class.simpleName
            Napier.d("DAONAME=$_daoName / $_dbClassName")
            // Ack path ends in "_ackClazzWorkSubmissionReceived".
            httpClient.postEntityAck(
                    acknowledgments,
                    endpoint,
                    "$dbPath/$_daoName/_ack${ClazzWorkSubmission::class.simpleName}Received",
                    this as DoorDatabaseRepository)
        }

        // The second argument is passed by name as limit = 100.
        val localUnsentEntities = _syncDao._findLocalUnsentClazzWorkSubmission(
                0, limit = 100)
        if(localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceClazzWorkSubmission".
                    encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_repEntityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _dao._replaceClazzWorkSubmission_trk(localUnsentEntities.toSyncableTrk(false))
        }
        var numSent = localUnsentEntities.size
        var numReceived = localMasterUnsentEntities.size
        // sent and received come from the two counts taken just above.
        val _syncResult = SyncResult(tableId = _tableId, status = 2,
                sent = numSent,
                received = numReceived)
        Napier.d("SyncRepo: ${ClazzWorkSubmission::class.simpleName} DONE - " +
                "Received ${_syncResult.received} / Sent ${_syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }



    suspend fun _syncClazzWorkQuestionResponse(): SyncResult {
        // 209 is ClazzWorkQuestionResponse in TABLE_ID_MAP.
        val tableId = 209
        val syncDao = _syncDao
        val daoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
        val entityName = ClazzWorkQuestionResponse::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzWorkQuestionResponse::class.simpleName} ")

        // Fetched with clientId.
        val receivedEntities = _UmAppDatabaseSyncDao._findMasterUnsentClazzWorkQuestionResponse(clientId)

        if(receivedEntities.isNotEmpty()) {
            // Stored before acknowledging.
            syncDao._replaceClazzWorkQuestionResponse(receivedEntities)
            val entityAcks = receivedEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            // Ack path ends in "_ackClazzWorkQuestionResponseReceived".
            httpClient.postEntityAck(entityAcks, endpoint, "$dbPath/$daoName/_ack${ClazzWorkQuestionResponse::class.simpleName}Received", this)
        }

        // Read with limit 100.
        val localUnsentEntities = _syncDao._findLocalUnsentClazzWorkQuestionResponse(0, 100)
        if(localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceClazzWorkQuestionResponse".
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _syncDao._replaceClazzWorkQuestionResponse_trk(localUnsentEntities.toSyncableTrk(false))
        }
        // A leading 0, the table id and status 2 positionally, then sent and received by name.
        val syncResult = SyncResult(0, tableId, 2, sent = localUnsentEntities.size, received = receivedEntities.size)
        Napier.d("SyncRepo: ${ClazzWorkQuestionResponse::class.simpleName} DONE - Received ${syncResult.received} / Sent ${syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }



    suspend fun _syncContentEntryProgress(): com.mineza.door.SyncResult {
        // _repo is this repository, used for the names, URL parts and ack call.
        val _repo = this
        // 210 is ContentEntryProgress in TABLE_ID_MAP.
        val TABLE_ID: Int = 210
        val _dao = _syncDao
        val _daoName = _repo::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val _entityName = ContentEntryProgress::class.simpleName
        Napier.d("SyncRepo: start sync of ${ContentEntryProgress::class.simpleName} ")

        // Fetched with clientId.
        val _entities = _UmAppDatabaseSyncDao._findMasterUnsentContentEntryProgress(clientId)

        //Store entities received from the master and acknowledge them
        if(_entities.isNotEmpty()){
            // Stored before acknowledging.
            _dao._replaceContentEntryProgress(_entities)

            Napier.d("DAONAME=${_daoName} / ${_repo::class.simpleName}")
            // Acks built inline; the path ends in "_ackContentEntryProgressReceived".
            httpClient.postEntityAck(_entities.toEntityAck(true), endpoint,
                "${dbPath}/${_daoName}/_ack${ContentEntryProgress::class.simpleName}Received" , _repo)
        }


        //Find local entities that have not yet been sent
        val _entities2 = _syncDao._findLocalUnsentContentEntryProgress(0, 100)

        //Send entities to server, then save them in the tracker table
        if(_entities2.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(_repo.endpoint)
                    // Path ends in "/_replaceContentEntryProgress".
                    encodedPath = "${encodedPath}${_repo.dbPath}/${_daoName}/_replace${_entityName}"
                }
                dbVersionHeader(_repo.db)
                body = defaultSerializer().write(_entities2,
                    ContentType.Application.Json.withUtf8Charset())
            }

            // also passes the _trk list to the replace call; this runs only after the post
            // returned.
            _entities2.toSyncableTrk(false).also {_dao._replaceContentEntryProgress_trk(it)}
        }

        // A leading 0, the table id and status 2 positionally, then sent and received by name.
        val _result = com.mineza.door.SyncResult(0, TABLE_ID, 2,
                sent = _entities2.size, received = _entities.size)
        Napier.d("SyncRepo: ${ContentEntryProgress::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")

        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



        /**
         * Syncs the Report table: stores and acknowledges entities received from the master,
         * then sends local unsent entities and records what was sent.
         */
        internal suspend fun `_syncReport`() : SyncResult {
            // 101 is Report in TABLE_ID_MAP.
            val _tableId = 101
            // _receiveDao and _sendDao are both _syncDao.
            val _receiveDao = _syncDao
            val _sendDao = _syncDao
            val _dbName = this::class.simpleName?.removeSuffix("_Repo")
            val _daoName = "${_dbName}SyncDao"
            val _entityName = Report::class.simpleName
            Napier.d("SyncRepo: start sync of ${Report::class.simpleName} ")

            // Fetched with clientId.
            val _newEntities = _UmAppDatabaseSyncDao._findMasterUnsentReport(clientId)
            if(_newEntities.isNotEmpty()) {
                // Stored before the acks are built.
                _receiveDao._replaceReport(_newEntities)
                val _entityAcks = _newEntities.toEntityAck(true)
                Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
                // Ack path ends in "_ackReportReceived".
                httpClient.postEntityAck(_entityAcks, endpoint,
                        "$dbPath/$_daoName/_ack${Report::class.simpleName}Received", this)
            }

            // Read with limit 100.
            val _localUnsentEntities = _syncDao._findLocalUnsentReport(0, 100)
            if(_localUnsentEntities.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        // Path ends in "/_replaceReport".
                        encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(_localUnsentEntities,
                            ContentType.Application.Json.withUtf8Charset())
                }
                // Written only after the post returned.
                _sendDao._replaceReport_trk(_localUnsentEntities.toSyncableTrk(false))
            }

            // sent is the local batch size and received the master batch size.
            val _syncResult = SyncResult(tableId = _tableId, status = 2,
                    sent = _localUnsentEntities.size, received = _newEntities.size)
            Napier.d("SyncRepo: ${Report::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
            syncHelperEntitiesDao.insertSyncResult(_syncResult)
            return _syncResult
        }



    // Syncs ReportFilter records: fetches unsent master records, stores them locally and
    // acknowledges them, then uploads local unsent records and stores the sync result.
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    suspend fun _syncReportFilter(): SyncResult {
        // 102 is ReportFilter in TABLE_ID_MAP.
        val tableId = 102
        var _syncDao = this._syncDao
        val _syncHelperEntitiesDao = this.syncHelperEntitiesDao
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = ReportFilter::class.simpleName
        Napier.d("SyncRepo: start sync of ${ReportFilter::class.simpleName} ")
        // _deviceId is the cached client id, passed to the master query.
        val _deviceId = clientId
        val _newMasterEntities = this._UmAppDatabaseSyncDao._findMasterUnsentReportFilter(_deviceId)
        if(_newMasterEntities.isNotEmpty()) {
            // Stored before acknowledging.
            _syncDao._replaceReportFilter(_newMasterEntities)
            val _acks = _newMasterEntities.toEntityAck(true)
            Napier.d("DAONAME=" + daoName + " / " + this::class.simpleName)
            // Ack path ends in "_ackReportFilterReceived".
            httpClient.postEntityAck(_acks, endpoint, "${dbPath}/${daoName}/_ack${ReportFilter::class.simpleName}Received", this)
        }
        // Read with limit 100.
        val _localUnsentEntities = this._syncDao._findLocalUnsentReportFilter(0, 100)
        if(_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit>{
                    url{
                        takeFrom(endpoint)
                        // Path ends in "/_replaceReportFilter".
                        encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${entityName}"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(_localUnsentEntities, ContentType.Application.Json.withUtf8Charset())
            }
            // Written only after the post returned.
            _syncDao._replaceReportFilter_trk(_localUnsentEntities.toSyncableTrk(false))
        }
        val _pushedMaster = (_newMasterEntities ?: listOf()).size
        val _localUnsentCount = (_localUnsentEntities ?: listOf()).size
        // sent is the local count and received the master count.
        val _syncSummary = SyncResult(tableId = tableId, status = 2, sent = _localUnsentCount, received = _pushedMaster)

        Napier.d("SyncRepo: ${ReportFilter::class.simpleName} DONE - Received ${_syncSummary.received} / Sent ${_syncSummary.sent}")
        // Stored through the local copy of syncHelperEntitiesDao taken at the start.
        _syncHelperEntitiesDao.insertSyncResult(_syncSummary)
        return _syncSummary
    }



    /**
     * Runs the sync of the Site entity: stores and acknowledges rows received
     * from the master, sends local unsent rows and stores the result.
     */
    internal suspend fun _syncSite(): SyncResult {
        // 189 is Site in TABLE_ID_MAP; dispatchUpdateNotifications has no branch for it.
        val _syncTableId = 189
        val _dbRepo = _UmAppDatabaseSyncDao
        val _dbSyncDao = _syncDao
        val _dbSyncDaoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"

        // A literal rather than the class name, giving "_ackSiteReceived" and "_replaceSite" in
        // the paths and logs.
        val _entityName = "Site"

        Napier.d("SyncRepo: start sync of $_entityName ")

                // Fetched without a client id.
                val _masterUnsent = _dbRepo._findMasterUnsentSite()
                if(_masterUnsent.isNotEmpty()) {
                    // Stored before the acks are built.
                    _dbSyncDao._replaceSite(_masterUnsent)
                    val _ackList = _masterUnsent.toEntityAck(true)
                    Napier.d("DAONAME=${_dbSyncDaoName} / ${this::class.simpleName}")

                    httpClient.postEntityAck(_ackList, endpoint, "${dbPath}/${_dbSyncDaoName}/_ack${_entityName}Received",
                        this@UmAppDatabase_Repo)
                }

        // The also block posts a non-empty batch, read with limit 100, and marks it; the list
        // stays available for the count.
        val _localUnsent = _syncDao._findLocalUnsentSite(0, 100).also {
            if(it.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        encodedPath = "$encodedPath$dbPath/$_dbSyncDaoName/_replace$_entityName"
                    }
                    dbVersionHeader(db)

                    body = defaultSerializer().write(it, ContentType.Application.Json.withUtf8Charset())
                }
                // Written only after the post returned.
                _syncDao._replaceSite_trk(it.toSyncableTrk(false))
            }
        }

        // sent is the local batch size and received the master batch size.
        val _result = SyncResult(tableId = _syncTableId, status = 2,
                sent = _localUnsent.size, received = _masterUnsent.size)
        Napier.d("SyncRepo: $_entityName DONE - Received ${_result.received} / Sent ${_result.sent}" )
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



    suspend fun _syncLearnerGroup(): SyncResult {
        // 301 is LearnerGroup in TABLE_ID_MAP.
        val tableId = 301
        val _syncDao =  _syncDao
        val syncDaoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = LearnerGroup::class.simpleName
        Napier.d("SyncRepo: start sync of ${LearnerGroup::class.simpleName} ")
        //sync other masters with master

        val _entities: List<LearnerGroup> = _UmAppDatabaseSyncDao._findMasterUnsentLearnerGroup(
                clientId)
        if(_entities.isNotEmpty()) {
            // Stored before acknowledging.
            _syncDao._replaceLearnerGroup(_entities)
            val ack = _entities.toEntityAck(true)
            Napier.d("DAONAME=" + syncDaoName + " / " + this::class.simpleName)
            //Acknowledge the received entities to the server
            httpClient.postEntityAck(ack, endpoint, "$dbPath/$syncDaoName/_ack" +
                    "${LearnerGroup::class.simpleName}Received", this)
        }
        //upload local unsent items
        val localUnsent = _syncDao._findLocalUnsentLearnerGroup(0, 100)
        if(localUnsent.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Path ends in "/_replaceLearnerGroup".
                    encodedPath = "$encodedPath$dbPath/$syncDaoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(
                    localUnsent,
                    ContentType.Application.Json.withUtf8Charset()
                )
            }
            val syncableLocalUnsent = localUnsent.toSyncableTrk(false)
            // Written only after the post returned.
            _syncDao._replaceLearnerGroup_trk(syncableLocalUnsent)
        }

        // received and sent by name.
        val syncResult = SyncResult(
                tableId = tableId,
                status = 2,
                received = _entities.size,
                sent = localUnsent.size)
        Napier.d("SyncRepo: ${LearnerGroup::class.simpleName} DONE - Received ${syncResult.received} / " +
                "Sent ${syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }



  internal suspend fun _syncLearnerGroupMember(): SyncResult {
    // _syncedDao and _syncedDaoMasterDao are both _syncDao.
    val _syncedDao = _syncDao
    val _syncedDaoMasterDao = _syncDao
    val _syncedDaoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
    val _entityName = LearnerGroupMember::class.simpleName
    // 300 is LearnerGroupMember in TABLE_ID_MAP; sync() runs it after LearnerGroup (301).
    val _tableId = 300
    Napier.d("SyncRepo: start sync of ${LearnerGroupMember::class.simpleName} ")
    
    
    // Store rows the server has not yet delivered to this client, then acknowledge them
    val _newEntities_LearnerGroupMember = _UmAppDatabaseSyncDao._findMasterUnsentLearnerGroupMember(clientId)
        .also {
          if(it.isNotEmpty()) {
            // Stored before the acks are built, inside also, so the list is kept for the count.
            _syncedDao._replaceLearnerGroupMember(it)
            val _entityAcks = it.toEntityAck(true)
            Napier.d("DAONAME=${_syncedDaoName} / ${this::class.simpleName}")
            // Ack path ends in "_ackLearnerGroupMemberReceived".
            httpClient.postEntityAck(_entityAcks, endpoint, "$dbPath/${_syncedDaoName}/_ack${LearnerGroupMember::class.simpleName}Received", this)
          }
        }
    
    
    // Send local changes to the server and record them as sent
    val _locallyUnsentResponse_LearnerGroupMember = _syncDao._findLocalUnsentLearnerGroupMember(0, 100)
        .also {
          if(it.isNotEmpty()) {

            // Posts the batch read with limit 100, only when it holds rows.
            httpClient.post<Unit> {
              url {
                takeFrom(endpoint)
                encodedPath = "$encodedPath$dbPath/$_syncedDaoName/_replace$_entityName"
              }
              dbVersionHeader(db)
              body = defaultSerializer().write(it, ContentType.Application.Json.withUtf8Charset())
            }
            
            // Written only after the post returned.
            _syncedDaoMasterDao._replaceLearnerGroupMember_trk(it.toSyncableTrk(false))
          }
        }
    // sent is the local batch size and received the master batch size.
    val _syncResult = SyncResult(tableId = _tableId, status = 2,
        sent = _locallyUnsentResponse_LearnerGroupMember.size,
        received = _newEntities_LearnerGroupMember.size)
    Napier.d("SyncRepo: ${LearnerGroupMember::class.simpleName} DONE - " + "Received ${_syncResult.received} " +
        "/ Sent ${_syncResult.sent}")
    syncHelperEntitiesDao.insertSyncResult(_syncResult)
    return _syncResult
  }


    internal suspend fun _syncGroupLearningSession(): SyncResult {
        val _dao = _syncDao
        // The database name without "_Repo", turned into "UmAppDatabaseSyncDao" next.
        val _dbClassName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_dbClassName}SyncDao"
        val _entityName = GroupLearningSession::class.simpleName
        Napier.d("SyncRepo: start sync of ${GroupLearningSession::class.simpleName} ")
        val _repo = _UmAppDatabaseSyncDao
        // Fetched with clientId.
        val _newEntities = _repo._findMasterUnsentGroupLearningSession(clientId)
        if(_newEntities.isNotEmpty()) {
            // Stored before acknowledging.
            _dao._replaceGroupLearningSession(_newEntities)
            val _entityAcks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            // Ack path split across two pieces; it ends in "_ackGroupLearningSessionReceived".
            httpClient.postEntityAck(_entityAcks, endpoint,
                "${dbPath}/$_daoName/_ack" +
                        "${GroupLearningSession::class.simpleName}Received", this)
        }
        // Read with limit 100.
        val _localUnsentEntities = _syncDao._findLocalUnsentGroupLearningSession(0,100)
        if(_localUnsentEntities.isNotEmpty() ) {
            httpClient.post<Unit>() {
                //this: HttpRequestBuilder
                url {
                    takeFrom(endpoint)
                    encodedPath = "$encodedPath${dbPath}/$_daoName/_replace$_entityName"
                }
                // The body is set before the header here; both only configure the request, so the
                // order has no effect on what is sent.
                body = defaultSerializer().write(_localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
                dbVersionHeader(db)
            }
            // Written only after the post returned.
            _dao._replaceGroupLearningSession_trk(_localUnsentEntities.toSyncableTrk(
                        false))
        }
        // 302 is GroupLearningSession in TABLE_ID_MAP, written as a literal.
        val _result = SyncResult(tableId = 302,
                status = 2,
                received = _newEntities.size,
                sent = _localUnsentEntities.size)
        Napier.d("SyncRepo: ${GroupLearningSession::class.simpleName} DONE - " +
                "Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



    // Fetches SiteTerms the master has not yet sent, stores and acknowledges them,
    // then sends locally changed SiteTerms to the master and marks them as sent.
    suspend fun _syncSiteTerms(): SyncResult {
        // No table id local; 272 is written into the result directly.
        Napier.d("SyncRepo: start sync of ${SiteTerms::class.simpleName} ")
        // Fetched without a client id.
        val unsentEntities = _UmAppDatabaseSyncDao._findMasterUnsentSiteTerms()
        if(unsentEntities.isNotEmpty()) {
            // Stored before the acks are built.
            _syncDao._replaceSiteTerms(unsentEntities)
            val _acks = unsentEntities.toEntityAck(true)
            Napier.d("DAONAME=${this::class.simpleName?.removeSuffix("_Repo")+"SyncDao"} / ${this::class.simpleName}")
            // The DAO name is rebuilt inline, giving
            // "UmAppDatabase/UmAppDatabaseSyncDao/_ackSiteTermsReceived".
            val _ackPath = "${this.dbPath}/${this::class.simpleName?.removeSuffix("_Repo")+"SyncDao"}/_ack${SiteTerms::class.simpleName}Received"
            this.httpClient.postEntityAck(_acks, endpoint, _ackPath, this,)
        }
        // localUnsentTrks holds the local SiteTerms rows to send, read with limit 100, not _trk
        // rows.
        val localUnsentTrks = _syncDao._findLocalUnsentSiteTerms(0, 100)
        if(localUnsentTrks.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Rebuilds the DAO name a third time; the path ends in "/_replaceSiteTerms".
                    encodedPath = "${encodedPath}${dbPath}/${this@UmAppDatabase_Repo::class.simpleName?.removeSuffix("_Repo")+"SyncDao"}/_replace${SiteTerms::class.simpleName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentTrks, ContentType.Application.Json.withUtf8Charset())
            }
            val _mirrorEntities = localUnsentTrks.toSyncableTrk(false)
            // Written only after the post returned.
            _syncDao._replaceSiteTerms_trk(_mirrorEntities)
        }
        // 272 is the table id recorded for SiteTerms in the sync result
        val _result = SyncResult(tableId = 272, status = 2, sent = localUnsentTrks.size,
            received = unsentEntities.size)
        Napier.d("SyncRepo: ${SiteTerms::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

    // The sync steps of the sale module's tables and of ScopedGrant, ClazzEnrolment, ClazzAssignment,
    // ErrorReport and PersonAuth2, in the form of the steps above, through _syncTable.
    suspend fun _syncClazzEnrolment(): SyncResult = _syncTable(335, "ClazzEnrolment",
        _UmAppDatabaseSyncDao._findMasterUnsentClazzEnrolment(), { _syncDao._replaceClazzEnrolment(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentClazzEnrolment(0, 100) }, { _syncDao._replaceClazzEnrolment_trk(it.toSyncableTrk(false)) })

    /**
     * Kotlin evaluates the received argument before _syncTable starts, so each master query in
     * these calls runs ahead of the start log; the findLocalUnsent lambda runs only inside, after
     * any ack. None of these master queries is given a client id.
     */
    suspend fun _syncScopedGrant(): SyncResult = _syncTable(48, "ScopedGrant",
        _UmAppDatabaseSyncDao._findMasterUnsentScopedGrant(), { _syncDao._replaceScopedGrant(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentScopedGrant(0, 100) }, { _syncDao._replaceScopedGrant_trk(it.toSyncableTrk(false)) })

    /**
     * 419 is ErrorReport in TABLE_ID_MAP; no dispatch branch exists for it.
     */
    suspend fun _syncErrorReport(): SyncResult = _syncTable(419, "ErrorReport",
        _UmAppDatabaseSyncDao._findMasterUnsentErrorReport(), { _syncDao._replaceErrorReport(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentErrorReport(0, 100) }, { _syncDao._replaceErrorReport_trk(it.toSyncableTrk(false)) })

    /**
     * 336 is ClazzAssignment in TABLE_ID_MAP.
     */
    suspend fun _syncClazzAssignment(): SyncResult = _syncTable(336, "ClazzAssignment",
        _UmAppDatabaseSyncDao._findMasterUnsentClazzAssignment(), { _syncDao._replaceClazzAssignment(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentClazzAssignment(0, 100) }, { _syncDao._replaceClazzAssignment_trk(it.toSyncableTrk(false)) })

    /**
     * 337 is PersonAuth2 in TABLE_ID_MAP.
     */
    suspend fun _syncPersonAuth2(): SyncResult = _syncTable(337, "PersonAuth2",
        _UmAppDatabaseSyncDao._findMasterUnsentPersonAuth2(), { _syncDao._replacePersonAuth2(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentPersonAuth2(0, 100) }, { _syncDao._replacePersonAuth2_trk(it.toSyncableTrk(false)) })

    /**
     * 213 is Product; its entity name gives the path ending "/_replaceProduct".
     */
    suspend fun _syncProduct(): SyncResult = _syncTable(213, "Product",
        _UmAppDatabaseSyncDao._findMasterUnsentProduct(), { _syncDao._replaceProduct(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentProduct(0, 100) }, { _syncDao._replaceProduct_trk(it.toSyncableTrk(false)) })

    /**
     * 333 is ProductCategoryJoin in TABLE_ID_MAP.
     */
    suspend fun _syncProductCategoryJoin(): SyncResult = _syncTable(333, "ProductCategoryJoin",
        _UmAppDatabaseSyncDao._findMasterUnsentProductCategoryJoin(), { _syncDao._replaceProductCategoryJoin(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentProductCategoryJoin(0, 100) }, { _syncDao._replaceProductCategoryJoin_trk(it.toSyncableTrk(false)) })

    /**
     * 331 is InventoryItem in TABLE_ID_MAP.
     */
    suspend fun _syncInventoryItem(): SyncResult = _syncTable(331, "InventoryItem",
        _UmAppDatabaseSyncDao._findMasterUnsentInventoryItem(), { _syncDao._replaceInventoryItem(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentInventoryItem(0, 100) }, { _syncDao._replaceInventoryItem_trk(it.toSyncableTrk(false)) })

    /**
     * 332 is Category in TABLE_ID_MAP.
     */
    suspend fun _syncCategory(): SyncResult = _syncTable(332, "Category",
        _UmAppDatabaseSyncDao._findMasterUnsentCategory(), { _syncDao._replaceCategory(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentCategory(0, 100) }, { _syncDao._replaceCategory_trk(it.toSyncableTrk(false)) })

    /**
     * 330 is Sale; the ack path ends in "_ackSaleReceived".
     */
    suspend fun _syncSale(): SyncResult = _syncTable(330, "Sale",
        _UmAppDatabaseSyncDao._findMasterUnsentSale(), { _syncDao._replaceSale(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentSale(0, 100) }, { _syncDao._replaceSale_trk(it.toSyncableTrk(false)) })

    /**
     * 315 is SaleDelivery in TABLE_ID_MAP.
     */
    suspend fun _syncSaleDelivery(): SyncResult = _syncTable(315, "SaleDelivery",
        _UmAppDatabaseSyncDao._findMasterUnsentSaleDelivery(), { _syncDao._replaceSaleDelivery(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentSaleDelivery(0, 100) }, { _syncDao._replaceSaleDelivery_trk(it.toSyncableTrk(false)) })

    /**
     * 313 is SaleItem in TABLE_ID_MAP.
     */
    suspend fun _syncSaleItem(): SyncResult = _syncTable(313, "SaleItem",
        _UmAppDatabaseSyncDao._findMasterUnsentSaleItem(), { _syncDao._replaceSaleItem(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentSaleItem(0, 100) }, { _syncDao._replaceSaleItem_trk(it.toSyncableTrk(false)) })

    /**
     * 317 is SalePayment in TABLE_ID_MAP.
     */
    suspend fun _syncSalePayment(): SyncResult = _syncTable(317, "SalePayment",
        _UmAppDatabaseSyncDao._findMasterUnsentSalePayment(), { _syncDao._replaceSalePayment(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentSalePayment(0, 100) }, { _syncDao._replaceSalePayment_trk(it.toSyncableTrk(false)) })

    /**
     * 334 is Location in TABLE_ID_MAP.
     */
    suspend fun _syncLocation(): SyncResult = _syncTable(334, "Location",
        _UmAppDatabaseSyncDao._findMasterUnsentLocation(), { _syncDao._replaceLocation(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentLocation(0, 100) }, { _syncDao._replaceLocation_trk(it.toSyncableTrk(false)) })

    /**
     * 214 is ProductPicture in TABLE_ID_MAP.
     */
    suspend fun _syncProductPicture(): SyncResult = _syncTable(214, "ProductPicture",
        _UmAppDatabaseSyncDao._findMasterUnsentProductPicture(), { _syncDao._replaceProductPicture(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentProductPicture(0, 100) }, { _syncDao._replaceProductPicture_trk(it.toSyncableTrk(false)) })

    // The steps of 007's LeavingReason, ClazzContentJoin, PersonParentJoin, ClazzAssignmentContentJoin,
    // UserSession, InventoryTransaction and SaleItemReminder, in the same form.
    suspend fun _syncLeavingReason(): SyncResult = _syncTable(410, "LeavingReason",
        _UmAppDatabaseSyncDao._findMasterUnsentLeavingReason(), { _syncDao._replaceLeavingReason(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentLeavingReason(0, 100) }, { _syncDao._replaceLeavingReason_trk(it.toSyncableTrk(false)) })

    /**
     * 134 is ClazzContentJoin in TABLE_ID_MAP.
     */
    suspend fun _syncClazzContentJoin(): SyncResult = _syncTable(134, "ClazzContentJoin",
        _UmAppDatabaseSyncDao._findMasterUnsentClazzContentJoin(), { _syncDao._replaceClazzContentJoin(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentClazzContentJoin(0, 100) }, { _syncDao._replaceClazzContentJoin_trk(it.toSyncableTrk(false)) })

    /**
     * 512 is PersonParentJoin in TABLE_ID_MAP.
     */
    suspend fun _syncPersonParentJoin(): SyncResult = _syncTable(512, "PersonParentJoin",
        _UmAppDatabaseSyncDao._findMasterUnsentPersonParentJoin(), { _syncDao._replacePersonParentJoin(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentPersonParentJoin(0, 100) }, { _syncDao._replacePersonParentJoin_trk(it.toSyncableTrk(false)) })

    /**
     * 521 is ClazzAssignmentContentJoin in TABLE_ID_MAP.
     */
    suspend fun _syncClazzAssignmentContentJoin(): SyncResult = _syncTable(521, "ClazzAssignmentContentJoin",
        _UmAppDatabaseSyncDao._findMasterUnsentClazzAssignmentContentJoin(), { _syncDao._replaceClazzAssignmentContentJoin(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentClazzAssignmentContentJoin(0, 100) }, { _syncDao._replaceClazzAssignmentContentJoin_trk(it.toSyncableTrk(false)) })

    /**
     * 679 is UserSession in TABLE_ID_MAP.
     */
    suspend fun _syncUserSession(): SyncResult = _syncTable(679, "UserSession",
        _UmAppDatabaseSyncDao._findMasterUnsentUserSession(), { _syncDao._replaceUserSession(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentUserSession(0, 100) }, { _syncDao._replaceUserSession_trk(it.toSyncableTrk(false)) })

    /**
     * 338 is InventoryTransaction in TABLE_ID_MAP.
     */
    suspend fun _syncInventoryTransaction(): SyncResult = _syncTable(338, "InventoryTransaction",
        _UmAppDatabaseSyncDao._findMasterUnsentInventoryTransaction(), { _syncDao._replaceInventoryTransaction(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentInventoryTransaction(0, 100) }, { _syncDao._replaceInventoryTransaction_trk(it.toSyncableTrk(false)) })

    /**
     * 339 is SaleItemReminder, the last id that sync() checks.
     */
    suspend fun _syncSaleItemReminder(): SyncResult = _syncTable(339, "SaleItemReminder",
        _UmAppDatabaseSyncDao._findMasterUnsentSaleItemReminder(), { _syncDao._replaceSaleItemReminder(it) }, { it.toEntityAck(true) },
        { _syncDao._findLocalUnsentSaleItemReminder(0, 100) }, { _syncDao._replaceSaleItemReminder_trk(it.toSyncableTrk(false)) })

    /**
     * One table's sync step: stores the [received] rows the server had for this node and
     * acknowledges them, then sends the rows changed here ([findLocalUnsent]) and marks them sent, and
     * records the result.
     */
    private suspend fun <T : Any> _syncTable(tableId: Int, entityName: String, received: List<T>,
            replace: suspend (List<T>) -> Unit, toAcks: (List<T>) -> List<EntityAck>,
            findLocalUnsent: suspend () -> List<T>, replaceTrk: suspend (List<T>) -> Unit): SyncResult {
        // Same naming as the hand-written steps; with this class the value is
        // "UmAppDatabaseSyncDao".
        val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        Napier.d("SyncRepo: start sync of $entityName ")
        // The caller's list is stored and acknowledged only when it holds rows; an empty list
        // skips both and received is 0.
        if(received.isNotEmpty()) {
            replace(received)
            // toAcks builds the EntityAck list after replace returned, so no ack goes out for rows
            // that failed to store.
            httpClient.postEntityAck(toAcks(received), endpoint, "$dbPath/$_daoName/_ack${entityName}Received", this)
        }
        // The local query runs here, after any ack, not when the caller built its arguments.
        val localUnsent = findLocalUnsent()
        if(localUnsent.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // entityName is the string the caller passed, so a typo there changes the
                    // path, e.g. "Sale" gives "/_replaceSale".
                    encodedPath = "${encodedPath}$dbPath/$_daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsent, ContentType.Application.Json.withUtf8Charset())
            }
            // replaceTrk runs only after the post returned, so a failed post leaves the batch
            // without new _trk rows.
            replaceTrk(localUnsent)
        }
        // The caller's tableId goes into the result with status 2 and the two batch sizes.
        val _result = SyncResult(tableId = tableId, status = 2, sent = localUnsent.size, received = received.size)
        Napier.d("SyncRepo: $entityName DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

    /**
     * Both id methods delegate to the key manager built from TABLE_ID_MAP; the table id is passed
     * through unchanged.
     */
    override fun nextId(tableId: Int): Long = _pkManager.nextId(tableId)

    override suspend fun nextIdAsync(tableId: Int): Long = _pkManager.nextIdAsync(tableId)

    /**
     * Null when the constructor flag was false.
     */
    override val clientSyncManager: ClientSyncManager?
        get() = _clientSyncManager

    /**
     * Ignores the database it is given and returns the cached _clientId, so the first call of any
     * repository DAO that invokes it triggers the sync node lookup.
     */
    val _clientIdFn: (DoorDatabase) -> Int = { db -> _clientId }

    /**
     * The same manager instance that nextId and nextIdAsync use.
     */
    override val doorPrimaryKeyManager: DoorPrimaryKeyManager
        get() = _pkManager



    /**
     * Exposed through languageVariantDao below, built on that first read.
     */
    val _LanguageVariantDao: LanguageVariantDao_Repo by lazy {
        LanguageVariantDao_Repo(_db, this, _db.languageVariantDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as LanguageVariantDao_SyncHelper)
    }

    /**
     * Exposed through personGroupDao below.
     */
    val _PersonGroupDao: PersonGroupDao_Repo by lazy {
        PersonGroupDao_Repo(_db, this, _db.personGroupDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as PersonGroupDao_SyncHelper)
    }

    /**
     * Exposed through entityRoleDao below.
     */
    val _EntityRoleDao: EntityRoleDao_Repo by lazy {
        EntityRoleDao_Repo(_db, this, _db.entityRoleDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as EntityRoleDao_SyncHelper)
    }

    /**
     * Exposed through verbDao below.
     */
    val _VerbDao: VerbDao_Repo by lazy {
        VerbDao_Repo(_db, this, _db.verbDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as VerbDao_SyncHelper)
    }

    val _XObjectDao: XObjectDao_Repo by lazy {
        XObjectDao_Repo(_db, this, _db.xObjectDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as XObjectDao_SyncHelper)
    }

    /**
     * Exposed through reportDao below.
     */
    val _ReportDao: ReportDao_Repo by lazy {
        ReportDao_Repo(_db, this, _db.reportDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ReportDao_SyncHelper)
    }

    /**
     * Exposed through reportFilterDao near the end of the class.
     */
    val _ReportFilterDao: ReportFilterDao_Repo by lazy {
        ReportFilterDao_Repo(_db, this, _db.reportFilterDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ReportFilterDao_SyncHelper)
    }

    val _StatementDao: StatementDao_Repo by lazy {
        StatementDao_Repo(_db, this, _db.statementDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as StatementDao_SyncHelper)
    }

    val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao_Repo by lazy {
        ContextXObjectStatementJoinDao_Repo(_db, this, _db.contextXObjectStatementJoinDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContextXObjectStatementJoinDao_SyncHelper)
    }

    /**
     * Exposed through stateDao near the end of the class.
     */
    val _StateDao: StateDao_Repo by lazy {
        StateDao_Repo(_db, this, _db.stateDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as StateDao_SyncHelper)
    }

    val _StateContentDao: StateContentDao_Repo by lazy {
        StateContentDao_Repo(_db, this, _db.stateContentDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as StateContentDao_SyncHelper)
    }

    /**
     * Exposed through agentDao near the end of the class.
     */
    val _AgentDao: AgentDao_Repo by lazy {
        AgentDao_Repo(_db, this, _db.agentDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as AgentDao_SyncHelper)
    }

    val _LearnerGroupDao: LearnerGroupDao_Repo by lazy {
        LearnerGroupDao_Repo(_db, this, _db.learnerGroupDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as LearnerGroupDao_SyncHelper)
    }

    val _LearnerGroupMemberDao: LearnerGroupMemberDao_Repo by lazy {
        LearnerGroupMemberDao_Repo(_db, this, _db.learnerGroupMemberDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as LearnerGroupMemberDao_SyncHelper)
    }

    val _ContentEntryProgressDao: ContentEntryProgressDao_Repo by lazy {
        ContentEntryProgressDao_Repo(_db, this, _db.contentEntryProgressDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContentEntryProgressDao_SyncHelper)
    }

    /**
     * Exposed through clazzLogAttendanceRecordDao below.
     */
    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao_Repo by lazy {
        ClazzLogAttendanceRecordDao_Repo(_db, this, _db.clazzLogAttendanceRecordDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ClazzLogAttendanceRecordDao_SyncHelper)
    }

    /**
     * Returns the lazy wrapper declared with the content DAOs earlier, creating it on the first
     * read.
     */
    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    override val languageDao: LanguageDao
        get() = _LanguageDao

    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    /**
     * Throws IllegalStateException on every read; personAuthDao has no repository wrapper.
     */
    override val personAuthDao: PersonAuthDao
        get() = throw IllegalStateException("PersonAuthDao is not annotated with @Repository")

    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    override val entityRoleDao: EntityRoleDao
        get() = _EntityRoleDao

    override val contentEntryStatusDao: ContentEntryStatusDao
        get() = throw IllegalStateException("ContentEntryStatusDao is not annotated with @Repository")

    override val containerEntryFileDao: ContainerEntryFileDao
        get() = throw IllegalStateException("ContainerEntryFileDao is not annotated with @Repository")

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

    override val stateContentDao: StateContentDao
        get() = _StateContentDao

    override val learnerGroupDao: LearnerGroupDao
        get() = _LearnerGroupDao

    override val learnerGroupMemberDao: LearnerGroupMemberDao
        get() = _LearnerGroupMemberDao

    override val contentEntryProgressDao: ContentEntryProgressDao
        get() = _ContentEntryProgressDao

    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao

    override val networkNodeDao: NetworkNodeDao
        get() = throw IllegalStateException("NetworkNodeDao is not annotated with @Repository")

    override val downloadJobDao: DownloadJobDao
        get() = throw IllegalStateException("DownloadJobDao is not annotated with @Repository")

    override val downloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao
        get() = throw IllegalStateException("DownloadJobItemParentChildJoinDao is not annotated with @Repository")

    override val downloadJobItemHistoryDao: DownloadJobItemHistoryDao
        get() = throw IllegalStateException("DownloadJobItemHistoryDao is not annotated with @Repository")

    /**
     * Throws on every read, even though the LeavingReason table itself is still synced through
     * _syncTable.
     */
    override val leavingReasonDao: LeavingReasonDao
        get() = throw IllegalStateException("LeavingReasonDao has no repository DAO")

    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = throw IllegalStateException("ClazzContentJoinDao has no repository DAO")

    override val personGroupMemberDao: PersonGroupMemberDao
        get() = _PersonGroupMemberDao

    override val personPictureDao: PersonPictureDao
        get() = _PersonPictureDao

    override val containerDao: ContainerDao
        get() = _ContainerDao

    /**
     * Exposed through groupLearningSessionDao just below.
     */
    val _GroupLearningSessionDao: GroupLearningSessionDao_Repo by lazy {
        GroupLearningSessionDao_Repo(_db, this, _db.groupLearningSessionDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir)
    }

    override val groupLearningSessionDao: GroupLearningSessionDao
        get() = _GroupLearningSessionDao

    override val customFieldValueDao: CustomFieldValueDao
        get() = throw IllegalStateException("CustomFieldValueDao is not annotated with @Repository")

    /**
     * Exposed through scheduleDao just below.
     */
    val _ScheduleDao: ScheduleDao_Repo by lazy {
        ScheduleDao_Repo(_db, this, _db.scheduleDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ScheduleDao_SyncHelper)
    }

    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao

    /**
     * Returns the wrapper declared at the end of the class, creating it on the first read.
     */
    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _XLangMapEntryDao

    /**
     * Exposed through schoolMemberDao just below.
     */
    val _SchoolMemberDao: SchoolMemberDao_Repo by lazy {
        SchoolMemberDao_Repo(_db, this, _db.schoolMemberDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SchoolMemberDao_SyncHelper)
    }

    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao

    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = throw IllegalStateException("ClazzAssignmentContentJoinDao has no repository DAO")

    override val downloadJobItemDao: DownloadJobItemDao
        get() = throw IllegalStateException("DownloadJobItemDao is not annotated with @Repository")

    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = throw IllegalStateException("ScrapeQueueItemDao is not annotated with @Repository")

    override val accessTokenDao: AccessTokenDao
        get() = throw IllegalStateException("AccessTokenDao is not annotated with @Repository")

    override val scrapeRunDao: ScrapeRunDao
        get() = throw IllegalStateException("ScrapeRunDao is not annotated with @Repository")

    override val connectivityStatusDao: ConnectivityStatusDao
        get() = throw IllegalStateException("ConnectivityStatusDao is not annotated with @Repository")

    override val containerEntryDao: ContainerEntryDao
        get() = throw IllegalStateException("ContainerEntryDao is not annotated with @Repository")

    override val containerETagDao: ContainerETagDao
        get() = throw IllegalStateException("ContainerETagDao is not annotated with @Repository")

    override val syncresultDao: SyncResultDao
        get() = throw IllegalStateException("SyncResultDao is not annotated with @Repository")

    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = throw IllegalStateException("LocallyAvailableContainerDao is not annotated with @Repository")

    override val syncNodeDao: SyncNodeDao
        get() = throw IllegalStateException("SyncNodeDao is not annotated with @Repository")

    /**
     * Throws on every read; ClazzEnrolment rows are still synced by _syncClazzEnrolment.
     */
    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = throw IllegalStateException("ClazzEnrolmentDao has no repository DAO")

    override val clazzAssignmentDao: ClazzAssignmentDao
        get() = throw IllegalStateException("ClazzAssignmentDao has no repository DAO")

    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get() = throw IllegalStateException("ClazzAssignmentRollUpDao has no repository DAO")

    override val scopedGrantDao: ScopedGrantDao
        get() = throw IllegalStateException("ScopedGrantDao has no repository DAO")

    override val errorReportDao: ErrorReportDao
        get() = throw IllegalStateException("ErrorReportDao has no repository DAO")

    override val personAuth2Dao: PersonAuth2Dao
        get() = throw IllegalStateException("PersonAuth2Dao has no repository DAO")

    val _SaleDao: SaleDao_Repo by lazy {
        SaleDao_Repo(_db, this, _db.saleDao, _httpClient, _clientId, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SaleDao_SyncHelper)
    }

    override val saleDao: SaleDao
        get() = _SaleDao

    val _SaleItemDao: SaleItemDao_Repo by lazy {
        SaleItemDao_Repo(_db, this, _db.saleItemDao, _httpClient, _clientId, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SaleItemDao_SyncHelper)
    }

    override val saleItemDao: SaleItemDao
        get() = _SaleItemDao

    val _SaleDeliveryDao: SaleDeliveryDao_Repo by lazy {
        SaleDeliveryDao_Repo(_db, this, _db.saleDeliveryDao, _httpClient, _clientId, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SaleDeliveryDao_SyncHelper)
    }

    override val saleDeliveryDao: SaleDeliveryDao
        get() = _SaleDeliveryDao

    val _InventoryItemDao: InventoryItemDao_Repo by lazy {
        InventoryItemDao_Repo(_db, this, _db.inventoryItemDao, _httpClient, _clientId, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as InventoryItemDao_SyncHelper)
    }

    override val inventoryItemDao: InventoryItemDao
        get() = _InventoryItemDao

    val _ProductDao: ProductDao_Repo by lazy {
        ProductDao_Repo(_db, this, _db.productDao, _httpClient, _clientId, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ProductDao_SyncHelper)
    }

    override val productDao: ProductDao
        get() = _ProductDao

    override val productCategoryJoinDao: ProductCategoryJoinDao
        get() = throw IllegalStateException("ProductCategoryJoinDao has no repository DAO")

    val _SalePaymentDao: SalePaymentDao_Repo by lazy {
        SalePaymentDao_Repo(_db, this, _db.salePaymentDao, _httpClient, _clientId, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as SalePaymentDao_SyncHelper)
    }

    override val salePaymentDao: SalePaymentDao
        get() = _SalePaymentDao

    /**
     * Throws on every read; Location rows are still synced by _syncLocation.
     */
    override val locationDao: LocationDao
        get() = throw IllegalStateException("LocationDao has no repository DAO")

    override val categoryDao: CategoryDao
        get() = throw IllegalStateException("CategoryDao has no repository DAO")

    val _ProductPictureDao: ProductPictureDao_Repo by lazy {
        ProductPictureDao_Repo(_db, this, _db.productPictureDao, _httpClient, _clientId, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ProductPictureDao_SyncHelper)
    }

    override val productPictureDao: ProductPictureDao
        get() = _ProductPictureDao

    override val personParentJoinDao: PersonParentJoinDao
        get() = throw IllegalStateException("PersonParentJoinDao has no repository DAO")

    override val userSessionDao: UserSessionDao
        get() = throw IllegalStateException("UserSessionDao has no repository DAO")

    /**
     * Exposed through roleDao just below.
     */
    val _RoleDao: RoleDao_Repo by lazy {
        RoleDao_Repo(_db, this, _db.roleDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as RoleDao_SyncHelper)
    }

    override val roleDao: RoleDao
        get() = _RoleDao

    override val reportFilterDao: ReportFilterDao
        get() = _ReportFilterDao

    override val stateDao: StateDao
        get() = _StateDao

    override val agentDao: AgentDao
        get() = _AgentDao

    /**
     * Returns the SiteTerms wrapper declared with the content DAOs earlier.
     */
    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao

    /**
     * Exposed through personGroupMemberDao earlier in the class.
     */
    val _PersonGroupMemberDao: PersonGroupMemberDao_Repo by lazy {
        PersonGroupMemberDao_Repo(_db, this, _db.personGroupMemberDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as PersonGroupMemberDao_SyncHelper)
    }

    /**
     * Exposed through personPictureDao earlier in the class.
     */
    val _PersonPictureDao: PersonPictureDao_Repo by lazy {
        PersonPictureDao_Repo(_db, this, _db.personPictureDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as PersonPictureDao_SyncHelper)
    }

    /**
     * Exposed through containerDao earlier in the class.
     */
    val _ContainerDao: ContainerDao_Repo by lazy {
        ContainerDao_Repo(_db, this, _db.containerDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as ContainerDao_SyncHelper)
    }


    /**
     * Exposed through xLangMapEntryDao earlier in the class.
     */
    val _XLangMapEntryDao: XLangMapEntryDao_Repo by lazy {
        XLangMapEntryDao_Repo(_db, this, _db.xLangMapEntryDao, _httpClient, _clientIdFn, _endpoint, "UmAppDatabase", _attachmentsDir, _syncDao as XLangMapEntryDao_SyncHelper)
    }

    companion object {

        /**
         * Maps each synced entity's simple name to its table id; every id is distinct. The map
         * seeds _pkManager and backs tableIdMap, and the literal ids in sync(),
         * dispatchUpdateNotifications and the sync steps match its entries, so a new table needs
         * matching entries in all of them.
         */
        private val TABLE_ID_MAP: Map<String, Int> = mapOf(
            "ClazzLog" to 14,
            "ClazzLogAttendanceRecord" to 15,
            "Schedule" to 21, "DateRange" to 17,
            "HolidayCalendar" to 28, "Holiday" to 99,
            "ScheduledCheck" to 173, "AuditLog" to 53,
            "CustomField" to 56, "CustomFieldValue" to 57,
            "CustomFieldValueOption" to 55, "Person" to 9,
            "Clazz" to 6, "ClazzMember" to 65,
            "PersonCustomFieldValue" to 178,
            "ContentEntry" to 42,
            "ContentEntryContentCategoryJoin" to 3,
            "ContentEntryParentChildJoin" to 7,
            "ContentEntryRelatedEntryJoin" to 8,
            "ContentCategorySchema" to 2,
            "ContentCategory" to 1, "Language" to 13,
            "LanguageVariant" to 10, "Role" to 45,
            "EntityRole" to 47, "PersonGroup" to 43,
            "PersonGroupMember" to 44,
            "PersonPicture" to 50, "Container" to 51,
            "VerbEntity" to 62, "XObjectEntity" to 64,
            "StatementEntity" to 60,
            "ContextXObjectStatementJoin" to 66,
            "AgentEntity" to 68, "StateEntity" to 70,
            "StateContentEntity" to 72,
            "XLangMapEntry" to 74, "School" to 164,
            "SchoolMember" to 200, "ClazzWork" to 201,
            "ClazzWorkContentJoin" to 204,
            "Comments" to 208, "ClazzWorkQuestion" to 202,
            "ClazzWorkQuestionOption" to 203,
            "ClazzWorkSubmission" to 206,
            "ClazzWorkQuestionResponse" to 209,
            "ContentEntryProgress" to 210, "Report" to 101,
            "ReportFilter" to 102, "Site" to 189,
            "LearnerGroup" to 301,
            "LearnerGroupMember" to 300,
            "GroupLearningSession" to 302,
            "SiteTerms" to 272,
            "ClazzEnrolment" to 335, "ScopedGrant" to 48, "ErrorReport" to 419,
            "ClazzAssignment" to 336, "PersonAuth2" to 337, "Product" to 213,
            "ProductCategoryJoin" to 333, "InventoryItem" to 331, "Category" to 332,
            "Sale" to 330, "SaleDelivery" to 315, "SaleItem" to 313,
            "SalePayment" to 317, "Location" to 334, "ProductPicture" to 214,
            "LeavingReason" to 410, "ClazzContentJoin" to 134, "PersonParentJoin" to 512,
            "ClazzAssignmentContentJoin" to 521, "UserSession" to 679,
            "InventoryTransaction" to 338, "SaleItemReminder" to 339)

        /**
         * Holds the same text as dbPath and as the name passed to each repository DAO.
         */
        const val _DB_NAME = "UmAppDatabase"

    }
}
