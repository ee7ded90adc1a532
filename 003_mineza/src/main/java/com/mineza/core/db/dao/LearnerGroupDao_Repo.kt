/*
 * Wraps a local LearnerGroupDao so that reads ask the server for data and writes stamp sync fields
 * before passing the call on. The paged query hands back the local factory at once and loads in a
 * background coroutine. The list query blocks on a RepositoryLoadHelper request, then re-runs the
 * local query, and repeats while the helper asks for another mirror. Inserts take a uid from the
 * sync repository when the entity has none, and every write calls
 * handleTableChanged("LearnerGroup") after the local DAO call.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.LearnerGroup

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LearnerGroupDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: LearnerGroupDao,
        val _httpClient: HttpClient,
        val _clientIdFn: (DoorDatabase) -> Int,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,
        val _syncHelper: LearnerGroupDao_SyncHelper): LearnerGroupDao() {

    /**
     * Calls _clientIdFn with _db on each access; every write stores this value in learnerGroupLCB.
     */
    val _clientId: Int
            get() = _clientIdFn(_db)

    @Query("SELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = :contentEntryUid")
    override fun findGroupsForEntryAsync(contentEntryUid: Long): DataSource.Factory<Int, com.mineza.lib.db.entities.LearnerGroup> {
        val _result = _dao.findGroupsForEntryAsync(contentEntryUid)
        // The load runs in GlobalScope, so the caller gets the factory before it finishes and the
        // load is not tied to the caller's lifetime.
        GlobalScope.launch {
            loadGroupsForEntry(this@LearnerGroupDao_Repo, contentEntryUid)
        }
        return _result
    }

    @Query("SELECT LearnerGroup.* FROM LearnerGroup \n            LEFT JOIN GroupLearningSession ON \n            GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroup.learnerGroupUid \n            WHERE GroupLearningSession.groupLearningSessionContentUid = :contentEntryUid")
    override fun findGroupListForEntry(contentEntryUid: Long): List<com.mineza.lib.db.entities.LearnerGroup> {
        // The helper calls loadHelper with each endpoint it tries, passing the same
        // contentEntryUid.
        val _repoLoadHelper = RepositoryLoadHelper(_repo,false,0, 0, null, null, "LearnerGroupDao/findGroupListForEntry",0) { _endpointToTry: String ->
            loadHelper(_endpointToTry, contentEntryUid)
        }
        var _result: List<com.mineza.lib.db.entities.LearnerGroup>
        // Repeat the request and local query while the helper wants another mirror tried
        do {
            runBlocking {
                // Exceptions from doRequest are printed and dropped, so a failed request still
                // falls through to the local query and returns whatever rows are stored.
                try {
                    _repoLoadHelper.doRequest()
                }catch(_e: Exception) {
                    println("Caught doRequest exception: ${_e}")
                }
            }

            // Re-queried after every attempt so the result reflects rows the latest request
            // stored.
            _result = _dao.findGroupListForEntry(contentEntryUid)
        } while(_repoLoadHelper.shouldTryAnotherMirror())
        return _result
    }

    @Insert
    override fun insert(entity: com.mineza.lib.db.entities.LearnerGroup): Long {
        entity.learnerGroupLCB = _clientId
        var _entityUid = entity.learnerGroupUid
        // A uid of 0 means unassigned; any nonzero uid is kept as given. _repo must be a
        // DoorDatabaseSyncRepository here, or the cast throws.
        if(_entityUid == 0L) {
            _entityUid = (_repo as DoorDatabaseSyncRepository).nextId(301)
            entity.learnerGroupUid = _entityUid
        }
        _dao.insert(entity)
        _repo.handleTableChanged("LearnerGroup")
        // Returns the entity's uid, not the value _dao.insert returns.
        return entity.learnerGroupUid
    }

    @Insert
    override suspend fun insertAsync(entity: com.mineza.lib.db.entities.LearnerGroup): Long {
        entity.learnerGroupLCB = _clientId
        var _entityUid = entity.learnerGroupUid
        if(_entityUid == 0L) {
            // Same rule as insert, but gets the uid through the suspending nextIdAsync.
            _entityUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(301)
            entity.learnerGroupUid = _entityUid
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("LearnerGroup")
        return entity.learnerGroupUid
    }

    @Insert
    override fun insertList(entityList: List<com.mineza.lib.db.entities.LearnerGroup>) {
        // Every entity is stamped and given a uid before the single insertList call.
        entityList.forEach {
            it.learnerGroupLCB = _clientId
            var _entityUid = it.learnerGroupUid
            if(_entityUid == 0L) {
                _entityUid = (_repo as DoorDatabaseSyncRepository).nextId(301)
                it.learnerGroupUid = _entityUid
            }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("LearnerGroup")
    }

    @Update
    override fun updateList(entityList: List<com.mineza.lib.db.entities.LearnerGroup>) {
        val _db = _db
        // Checked once for the whole list. A syncable primary database resets learnerGroupMCSN to
        // 0; any other database resets learnerGroupCSN.
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
            it.learnerGroupLCB = _clientId
            if(_isSyncablePrimary) {
                it.learnerGroupMCSN = 0
            } else {
                it.learnerGroupCSN = 0
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("LearnerGroup")
    }

    @Update
    override fun update(entity: com.mineza.lib.db.entities.LearnerGroup) {
        val _db = _db
        // Same choice of change-sequence field as updateList, applied to one entity.
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entity.learnerGroupLCB = _clientId
        if(_isSyncablePrimary) {
            entity.learnerGroupMCSN = 0
        } else {
            entity.learnerGroupCSN = 0
        }
        _dao.update(entity)
        _repo.handleTableChanged("LearnerGroup")
    }

}
