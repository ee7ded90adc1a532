/*
 * Wraps a local Site DAO with a repository layer that syncs data with a server. Reads first run a
 * RepositoryLoadHelper request, which may be retried against other mirrors, and then return
 * whatever the local DAO holds. Writes stamp each Site with the current client id. Inserts assign
 * a uid when none is set, and updates zero a change-sequence field. Every write then reports the
 * "Site" table change to the repository.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.Site

import io.ktor.client.HttpClient
import io.ktor.http.takeFrom

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.runBlocking

/**
 * Each override delegates the actual SQL to _dao. The repository-specific work happens before the
 * call for writes, and around the local read for queries.
 */
class SiteDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: SiteDao,
        val _httpClient: HttpClient,
        val _clientIdFn: Function1<DoorDatabase, Int>,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,
        val _syncHelper: SiteDao_SyncHelper
        ) : SiteDao() {


    @Query("SELECT * FROM Site LIMIT 1")
    override fun getSite(): Site? {
        // Fetches the site from the server into the local database before reading it locally
        val _loadHelper = RepositoryLoadHelper<Site?>(_repo,
            autoRetryEmptyMirrorResult = false,
            uri = "SiteDao/getSite") { endpoint ->
            getSiteLoadHelper(endpoint)
        }
        var _retVal : Site? = null
        // Each pass makes one request and then one local read. The loop repeats while the helper
        // asks for another mirror, so the returned value comes from the last local read and is
        // null if the table is still empty.
        do {
            // getSite is not a suspend function, so runBlocking holds the calling thread until the
            // request finishes.
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch(_e: Exception) {
                    // Request failures are only printed, so the local copy is still read and
                    // returned when the server cannot be reached.
                    println("Caught doRequest exception: $_e")
                }
            }
            _retVal = _dao.getSite()
        } while(_loadHelper.shouldTryAnotherMirror())
        return _retVal

    }

    @Query("SELECT * FROM Site LIMIT 1")
    override suspend fun getSiteAsync(): Site? {
        // Fetches the site from the server into the local database before reading it locally
        val _loadHelper = RepositoryLoadHelper<Site?>(_repo,
            autoRetryEmptyMirrorResult = false,
            uri = "SiteDao/getSiteAsync") { endpoint -> _loadHelper(endpoint) }
        var _retVal : Site? = null
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                // Cancellation is rethrown so that cancelling the coroutine stops the loop instead
                // of being treated like a failed request.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _retVal = _dao.getSiteAsync()
        } while(_loadHelper.shouldTryAnotherMirror())
        return _retVal

    }

    @Update
    override suspend fun updateAsync(workspace: Site) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        workspace.siteLcb = get_clientId()
        // The syncable primary zeroes sitePcsn and any other database zeroes siteLcsn; update and
        // updateList follow the same rule.
        if(_isSyncablePrimary) {
            workspace.sitePcsn = 0L
        } else {
            workspace.siteLcsn = 0L
        }
        _dao.updateAsync(workspace)
        // Runs only after the local write has completed.
        _repo.handleTableChanged("Site")
    }


    @Insert
    override fun insert(entity: Site): Long {
        entity.siteLcb = get_clientId()
        // Only a zero uid is replaced, so a Site passed in with siteUid 42 keeps 42. The return
        // value is this uid, not a row id from _dao.
        if(entity.siteUid == 0L)
            // The cast throws ClassCastException if _repo is not a DoorDatabaseSyncRepository.
            entity.siteUid = ((_repo as DoorDatabaseSyncRepository).nextId(189))
        _dao.insert(entity)
        _repo.handleTableChanged("Site")
    return entity.siteUid

    }

    @Insert
    override suspend fun insertAsync(entity: Site): Long {
        entity.siteLcb = get_clientId()
        if(entity.siteUid == 0L)
            entity.siteUid = ((_repo as DoorDatabaseSyncRepository).nextIdAsync(189))
        _dao.insertAsync(entity)
        _repo.handleTableChanged("Site")
    return entity.siteUid

    }

    @Insert
    override fun insertList(entityList: List<Site>) {
        // Every entity gets its client id and uid before one batch insert. An empty list still
        // calls insertList and handleTableChanged.
        for(entity in entityList) {
            entity.siteLcb = get_clientId()
            if(entity.siteUid == 0L)
                entity.siteUid = (_repo as DoorDatabaseSyncRepository).nextId(189)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("Site")
    }

    @Update
    override fun updateList(entityList: List<Site>) {
        // Read once, so the same branch applies to the whole list.
        val _isSyncablePrimary = _db.syncableAndPrimary
    for(entity in entityList) {
            entity.siteLcb = get_clientId()
            if(_isSyncablePrimary) {
                entity.sitePcsn = 0L
            }else {
                entity.siteLcsn = 0L
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("Site")
    }

    @Update
    override fun update(entity: Site) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        entity.siteLcb = get_clientId()
        if(_isSyncablePrimary) {
            entity.sitePcsn = 0L
        }else {
            entity.siteLcsn = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("Site")
    }

    /**
     * Calls _clientIdFn on every write rather than caching the id.
     */
    fun get_clientId(): Int = _clientIdFn(_db)

}
