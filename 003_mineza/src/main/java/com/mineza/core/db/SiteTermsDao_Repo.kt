/*
 * Wraps a local SiteTermsDao so that reads first ask a remote endpoint over HTTP and then answer
 * from the local database, while writes stamp change data and notify the repository. Each lookup
 * builds a RepositoryLoadHelper whose load function sends a GET to the endpoint. It then loops
 * over the request and the local query for as long as the helper says another mirror should be
 * tried. Every write ends with handleTableChanged("SiteTerms"), after any stamping of
 * sTermsLastChangedBy with the current client id.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SiteTermsDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: SiteTermsDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: SiteTermsDao_SyncHelper) :
        SiteTermsDao() {

    /**
     * This is a getter, not a stored value, so each access calls _clientIdFn(_db) again.
     */
    val _clientId: Int
            get() = _clientIdFn(_db)

    /**
     * The SQL takes the row for langCode, falls back to the 'en' row, and then to uid 0, which
     * matches nothing unless such a row exists.
     */
    @Query("\n        SELECT * FROM SiteTerms WHERE sTermsUid = coalesce(\n            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = :langCode LIMIT 1),\n            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = 'en' LIMIT 1),\n            0)\n    ")
    override suspend fun findSiteTerms(langCode: String): SiteTerms? {
        val _loadHelper = RepositoryLoadHelper(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "SiteTermsDao/findSiteTerms",
                loadFn = {
                _httpClient.get<SiteTerms?> {
                    url {
                        takeFrom(_endpoint)
                        // The database path and the DAO/method name are appended to the endpoint's
                        // own path, so an endpoint path "/api/" and a _dbPath "db" give
                        // "/api/db/SiteTermsDao/findSiteTerms".
                        encodedPath = "${encodedPath}${_dbPath}/SiteTermsDao/findSiteTerms"
                        parameter("langCode", langCode)
                    }
                }})

        var _result:SiteTerms? = null
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                // Cancellation is rethrown so the coroutine can stop. Any other request error is
                // only printed, and the local query below still runs.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")

            }


            // The answer always comes from the local table after the request. If the request
            // failed, the caller gets whatever is already stored locally, which may be null.
            _result = _dao.findSiteTerms(langCode)
        }while(_loadHelper.shouldTryAnotherMirror())

        return _result
    }

    @Insert
    override suspend fun insertAsync(siteTerms: SiteTerms): Long {
        siteTerms.sTermsLastChangedBy = _clientId
         // A uid of 0 means none has been assigned yet, so a new id is taken from the sync
         // repository. A nonzero uid supplied by the caller is kept and returned.
         if(siteTerms.sTermsUid == 0L)
            siteTerms.sTermsUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(272)
        _dao.insertAsync(siteTerms)

        _repo.handleTableChanged("SiteTerms")
        return siteTerms.sTermsUid
    }

    @Query("SELECT * FROM SiteTerms WHERE sTermsUid = :uid")
    override suspend fun findByUidAsync(uid: Long): SiteTerms? {
        val _loadHelper = RepositoryLoadHelper(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "SiteTermsDao/findByUidAsync",
                loadFn = {
                _httpClient.get<SiteTerms?> {
                    url {
                        takeFrom(_endpoint)
                        encodedPath = "${encodedPath}${_dbPath}/SiteTermsDao/findByUidAsync"
                        parameter("uid", uid)
                    }
                }})

        var _result:SiteTerms? = null
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")

            }


            // As in findSiteTerms, the result is read locally after each request attempt.
            _result = _dao.findByUidAsync(uid)
        }while(_loadHelper.shouldTryAnotherMirror())

        return _result
    }

    @Query("SELECT SiteTerms.*, Language.* \n        FROM SiteTerms \n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n    ")
    override fun findAllTermsAsFactory(): DataSource.Factory<Int, SiteTermsWithLanguage> {
        val _result = _dao.findAllTermsAsFactory()
        // The local paging factory is returned at once. The launched load runs on its own and is
        // not awaited.
        GlobalScope.launch {
            FindAllTermsAsFactory(this@SiteTermsDao_Repo).invokeSuspend()
        }

        return _result
    }

    @Query("SELECT SiteTerms.*, Language.*\n        FROM SiteTerms\n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n    ")
    override suspend fun findAllWithLanguageAsList(): List<SiteTermsWithLanguage>? {
        val _loadHelper = RepositoryLoadHelper(
                repository = _repo,
                autoRetryEmptyMirrorResult = false,
                uri = "SiteTermsDao/findAllWithLanguageAsList",
                loadFn = {
                loadHelper(it)
                })

        var _result:List<SiteTermsWithLanguage>? = null
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")

            }


            _result = _dao.findAllWithLanguageAsList()
        }while(_loadHelper.shouldTryAnotherMirror())

        return _result
    }

    @Query("\n        UPDATE SiteTerms \n        SET sTermsActive = :active,\n        sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE sTermsUid = :sTermsUid\n        ")
    override suspend fun updateActiveByUid(sTermsUid: Long, active: Boolean) {
        // No _clientId stamp is set here, because the UPDATE statement fills sTermsLastChangedBy
        // from the first SyncNode row.
        _dao.updateActiveByUid(sTermsUid, active)
        _repo.handleTableChanged("SiteTerms")
    }

    @Insert
    override suspend fun insertListAsync(entityList: List<SiteTerms>) {
        // Every entity gets the same stamping. Each entity whose uid is 0 gets its own new id
        // before the single batch insert.
        entityList.forEach {
            it.sTermsLastChangedBy = _clientId
            if(it.sTermsUid == 0L)
                it.sTermsUid = (_repo as DoorDatabaseSyncRepository).nextId(272)
        }
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("SiteTerms")
    }

    @Update
    override suspend fun updateListAsync(entityList: List<SiteTerms>) {
        // This check is read once per call. Each entity then has its primary CSN zeroed on a
        // syncable primary, and its local CSN zeroed otherwise.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()

        entityList.forEach {
            it.sTermsLastChangedBy = _clientId

            if(_isSyncablePrimary) it.sTermsPrimaryCsn = 0L
            else it.sTermsLocalCsn = 0L
        }
        _dao.updateListAsync(entityList)
        _repo.handleTableChanged("SiteTerms")
    }
}
