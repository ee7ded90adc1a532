package com.mineza.core.db

import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzDao_Repo
import com.mineza.core.db.dao.ClazzMemberDao
import com.mineza.core.db.dao.ClazzMemberDao_Repo
import com.mineza.core.db.dao.ContentCategorySchemaDao_Repo
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_Repo
import com.mineza.core.db.dao.ContentEntryDao
import com.mineza.core.db.dao.ContentEntryDao_Repo
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_Repo
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_Repo
import com.mineza.core.db.dao.DownloadJobDao
import com.mineza.core.db.dao.DownloadJobItemDao
import com.mineza.core.db.dao.DownloadJobItemHistoryDao
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_Repo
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

/**
 * Repository view of UmAppDatabase that talks to the server at _endpoint. Each DAO with a
 * repository form is wrapped in its own repository object and created lazily on first access. The
 * getters only forward to the constructor arguments, so endpoint, auth and httpClient stay the
 * same for the life of the instance.
 */
class UmAppDatabase_Repo(
    private val _db: UmAppDatabase,
    private val _endpoint: String,
    private val _accessToken: String,
    private val _httpClient: HttpClient,
    val _clientSyncManager: ClientSyncManager?,
    val _repositoryHelper: RepositoryHelper,
    private val _updateNotificationManager: ServerUpdateNotificationManager? = null,
    val _clientIdFn: (DoorDatabase) -> Int,
    private val _attachmentsDir: String,
) : UmAppDatabase(), DoorDatabaseSyncRepository {

    private val db: UmAppDatabase = _db

    override val endpoint: String
        get() = _endpoint

    override val auth: String
        get() = _accessToken

    /**
     * Fixed name, the same value as _DB_NAME.
     */
    override val dbPath: String
        get() = "UmAppDatabase"

    override val httpClient: HttpClient
        get() = _httpClient

    override val tableIdMap: Map<String, Int>
        get() = TABLE_ID_MAP

    override var connectivityStatus: Int
        get() = _repositoryHelper.connectivityStatus
        set(value){
            // The status is pushed to both the repository helper and the sync manager so they
            // agree. The sync manager is optional, and when it is null only the helper is updated.
            _repositoryHelper.connectivityStatus = value
            _clientSyncManager?.connectivityStatus = value

        }

    override val dbVersion: Int
        get() = 54

    val _syncDao: UmAppDatabaseSyncDao by lazy {
        _db.syncDao
    }

    val _syncHelperEntitiesDao: SyncHelperEntitiesDao by lazy {
        _db.syncHelperEntitiesDao
    }

    override val syncHelperEntitiesDao: ISyncHelperEntitiesDao
        get()  = _syncHelperEntitiesDao

    /**
     * Computed on first use by calling _clientIdFn on the underlying database, then cached.
     * Creating any DAO repository below reads clientId, so the first DAO access triggers this
     * call.
     */
    val _clientId: Int by lazy {
        _clientIdFn(_db)
    }

    override val clientId: Int
        get() = _clientId

    override val master: Boolean
        get()  = _db.master

    val _UmAppDatabaseSyncDao: UmAppDatabaseSyncDao_Repo by lazy {
        // Unlike the entity DAO repositories, this one receives no sync manager and no primary key
        // manager.
        UmAppDatabaseSyncDao_Repo(_DB_NAME, _db, this, _repositoryHelper, null, null, clientId)
    }

    /**
     * One key manager built from every table id in TABLE_ID_MAP is shared by all DAO repositories
     * below, so primary keys for every table come from this single instance.
     */
    val _pkManager: DoorPrimaryKeyManager = DoorPrimaryKeyManager(TABLE_ID_MAP.values)

    /**
     * These DAOs have no repository form. Reading any of them through this class always throws, so
     * callers must read them from the underlying database instead.
     */
    override val networkNodeDao: NetworkNodeDao
        get() = throw IllegalStateException("NetworkNodeDao is not annotated with @Repository")

    override val downloadJobDao: DownloadJobDao
        get() = throw IllegalStateException("DownloadJobDao is not annotated with @Repository")

    override val downloadJobItemDao: DownloadJobItemDao
        get() = throw IllegalStateException("DownloadJobItemDao is not annotated with @Repository")

    override val downloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao
        get() = throw IllegalStateException("DownloadJobItemParentChildJoinDao is not annotated with @Repository")

    override val downloadJobItemHistoryDao: DownloadJobItemHistoryDao
        get() = throw IllegalStateException("DownloadJobItemHistoryDao is not annotated with @Repository")

    /**
     * Each repository DAO is built once, on first access, with the same helper, sync manager, key
     * manager and client id, so every DAO works against the same shared state.
     */
    val _PersonDao: PersonDao_Repo by lazy {
        PersonDao_Repo(_DB_NAME, _db, this, _repositoryHelper, _clientSyncManager, _pkManager, clientId)
    }

    override val personDao: PersonDao
        get() = _PersonDao

    val _ClazzDao: ClazzDao_Repo by lazy {
        ClazzDao_Repo(_DB_NAME, _db, this, _repositoryHelper, _clientSyncManager, _pkManager, clientId)
    }

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    val _ClazzMemberDao: ClazzMemberDao_Repo by lazy {
        ClazzMemberDao_Repo(_DB_NAME, _db, this, _repositoryHelper, _clientSyncManager, _pkManager, clientId)
    }

    override val clazzMemberDao: ClazzMemberDao
        get() = _ClazzMemberDao

    val _ContentEntryDao: ContentEntryDao_Repo by lazy {
        ContentEntryDao_Repo(_DB_NAME, _db, this, _repositoryHelper, _clientSyncManager, _pkManager, clientId)
    }

    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_Repo by lazy {
        ContentEntryContentCategoryJoinDao_Repo(_DB_NAME, _db, this, _repositoryHelper, _clientSyncManager, _pkManager, clientId)
    }

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_Repo by lazy {
        ContentEntryParentChildJoinDao_Repo(_DB_NAME, _db, this, _repositoryHelper, _clientSyncManager, _pkManager, clientId)
    }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_Repo by lazy {
        ContentEntryRelatedEntryJoinDao_Repo(_DB_NAME, _db, this, _repositoryHelper, _clientSyncManager, _pkManager, clientId)
    }

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    val _ContentCategorySchemaDao: ContentCategorySchemaDao_Repo by lazy {
        ContentCategorySchemaDao_Repo(_DB_NAME, _db, this, _repositoryHelper, _clientSyncManager, _pkManager, clientId)
    }

    companion object {

        /**
         * Maps each table name to a numeric table id. Every id here is distinct. The same values
         * seed _pkManager and are exposed through tableIdMap, so a new table needs an unused id.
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
            "SiteTerms" to 272)

        const val _DB_NAME = "UmAppDatabase"

    }
}
