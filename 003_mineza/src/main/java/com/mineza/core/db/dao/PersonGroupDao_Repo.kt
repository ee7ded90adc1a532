/*
 * Wraps a local PersonGroupDao with a repository layer that loads from a remote endpoint before
 * reads and stamps change metadata before writes. Each read runs a RepositoryLoadHelper request
 * and then queries the local DAO. It repeats this while the helper's shouldTryAnotherMirror
 * returns true, so the answer always comes from the local database. Each write sets
 * groupLastChangedBy from the current client id, then delegates to _dao, then calls
 * handleTableChanged("PersonGroup"). Updates reset groupMasterCsn or groupLocalCsn depending on
 * whether the database is syncableAndPrimary. Inserts give a zero groupUid a new id from the sync
 * repository.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.PersonGroup

import io.ktor.client.HttpClient
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PersonGroupDao_Repo(val _db: DoorDatabase,
                          val _repo: DoorDatabaseRepository,
                          val _dao: PersonGroupDao,
                          val _httpClient: HttpClient,
                          val _clientIdFn: (DoorDatabase)->Int,
                          val _endpoint: String,
                          val _dbPath: String,
                          val _attachmentsDir: String,
                          val _syncHelper: PersonGroupDao_SyncHelper): PersonGroupDao() {

    /**
     * Recomputed on every read by calling _clientIdFn(_db). The update methods copy it into a
     * local once, so every entity in one call gets the same value.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Query("SELECT * FROM PersonGroup WHERE groupUid = :uid")
    override fun findByUid(uid: Long): PersonGroup? {
        var _result: PersonGroup? = null
        // The lambda hands each endpoint, together with uid, to loadHelper.
        val _loadHelper = RepositoryLoadHelper<PersonGroup?>(_repo, false,
         uri = "PersonGroupDao/findByUid") { endpoint -> loadHelper(endpoint, uid) }
        do {
            // Blocks the calling thread until the request finishes. Any exception is printed and
            // swallowed, so the local query below still runs.
            runBlocking {
                try {
                    _loadHelper.doRequest()
                } catch(_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            // The local query runs after every attempt. If the request failed, the result is
            // whatever row already existed locally, or null.
            _result = _dao.findByUid(uid)
        } while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    @Query("SELECT * FROM PersonGroup WHERE groupUid = :uid")
    override suspend fun findByUidAsync(uid: Long): PersonGroup? {
        var _result: PersonGroup? = null
        val _loadHelper = RepositoryLoadHelper<PersonGroup?>(_repo, false,
         uri = "PersonGroupDao/findByUidAsync", loadFn = PersonGroupDaoRepoLoadHelper(this, uid)::invoke)
        do {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                // Cancellation is rethrown so the caller's coroutine can still be cancelled. All
                // other exceptions are only printed, as in findByUid.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findByUidAsync(uid)
        } while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    @Query("SELECT * FROM PersonGroup WHERE groupUid = :uid")
    override fun findByUidLive(uid: Long): DoorLiveData<PersonGroup?> {
        // The local live data is returned at once. The launched refresh does not delay the caller.
        val _result = _dao.findByUidLive(uid)
        // Refresh from the server in the background; the live data picks up local changes
        GlobalScope.launch {
            PersonGroupDao_RepoFindByUidLive(this@PersonGroupDao_Repo, _result, uid)()
        }
        return _result
    }

    @Update
    override suspend fun updateAsync(entity: PersonGroup): Int {
        val _clientId = _clientId
        // If syncableAndPrimary is true, _isNotSyncDao is false and groupMasterCsn becomes 0.
        // Otherwise groupLocalCsn becomes 0.
        val _isNotSyncDao = !_db.syncableAndPrimary
        entity.groupLastChangedBy = _clientId
        if(_isNotSyncDao) {
            entity.groupLocalCsn = 0L
        } else {
            entity.groupMasterCsn = 0L
        }
        val _result = _dao.updateAsync(entity)
        // Notification happens only after the DAO call returns. An exception from updateAsync
        // skips it.
        _repo.handleTableChanged("PersonGroup")
        return _result
    }

    @Insert
    override fun insert(entity: PersonGroup): Long {
        entity.groupLastChangedBy = _clientId
        // Only a groupUid of 0 is replaced, and a caller-supplied uid is kept. The cast throws
        // ClassCastException if _repo is not a DoorDatabaseSyncRepository.
        entity.takeIf {
            it.groupUid == 0L}?.also {
                it.groupUid = (_repo as DoorDatabaseSyncRepository).nextId(43)
            }
        _dao.insert(entity)
        // Returns the entity's uid rather than the DAO's return value, so callers receive the id
        // assigned above.
        val _entityPk = entity.groupUid
        _repo.handleTableChanged("PersonGroup")
        return _entityPk
    }

    @Insert
    override suspend fun insertAsync(entity: PersonGroup): Long {
        entity.groupLastChangedBy = _clientId
        entity.takeIf {
            it.groupUid == 0L}?.also {
                it.groupUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(43)
            }
        _dao.insertAsync(entity)
        val _entityPk = entity.groupUid
        _repo.handleTableChanged("PersonGroup")
        return _entityPk
    }

    @Insert
    override fun insertList(entityList: List<PersonGroup>) {
        entityList.forEach {
            // Unlike the update methods, _clientId is read once per entity here, calling
            // _clientIdFn each time.
            it.groupLastChangedBy = _clientId
            it.takeIf {
                it.groupUid == 0L}?.also {
                    it.groupUid = (_repo as DoorDatabaseSyncRepository).nextId(43)
                }
        }
        // Every entity already has a nonzero groupUid before the bulk insert runs.
        _dao.insertList(entityList)
        _repo.handleTableChanged("PersonGroup")
    }

    @Update
    override fun updateList(entityList: List<PersonGroup>) {
        val _clientId = _clientId
        val _isNotSyncDao = !_db.syncableAndPrimary
        // All entities get the same client id and the same CSN field reset before the single
        // updateList call.
        entityList.forEach {
            it.groupLastChangedBy = _clientId
            if(_isNotSyncDao) {
                it.groupLocalCsn = 0L
            } else {
                it.groupMasterCsn = 0L
            }
        }
        _dao.updateList(entityList)
        // A single table-changed notice covers the whole list, including an empty one.
        _repo.handleTableChanged("PersonGroup")
    }

    @Update
    override fun update(entity: PersonGroup) {
        val _clientId = _clientId
        val _isNotSyncDao = !_db.syncableAndPrimary
        entity.groupLastChangedBy = _clientId
        if(_isNotSyncDao) {
            entity.groupLocalCsn = 0L
        } else {
            entity.groupMasterCsn = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("PersonGroup")
    }

}
