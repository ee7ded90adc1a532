/*
 * Wraps a PersonPictureDao so that reads first try to pull the latest PersonPicture rows from a
 * remote endpoint through RepositoryLoadHelper, then return what the local database holds. Writes
 * stamp change metadata on the entities before passing them to the wrapped DAO. Every write sets
 * the last-changed-by field to the current client id and then calls
 * handleTableChanged("PersonPicture") on the repository. Updates also zero one change-sequence
 * field. Inserts whose uid is 0 first get a new id from the sync repository.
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
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.PersonPicture

import io.ktor.client.HttpClient
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PersonPictureDao_Repo(val _db: DoorDatabase,
                           val _repo: DoorDatabaseRepository,
                           val _dao: PersonPictureDao,
                            val _httpClient: HttpClient,
                            val _clientIdFn: (DoorDatabase) -> Int,
                            val _endpoint: String,
                            val _dbPath: String,
                            val _attachmentsDir: String,
                            val _syncHelper: PersonPictureDao_SyncHelper
) : PersonPictureDao() {
    
    /**
     * Computed by calling _clientIdFn on each access, so the id is never cached in this object.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Query("SELECT * FROM PersonPicture \n        WHERE personPicturePersonUid = :personUid\n        AND CAST(personPictureActive AS INTEGER) = 1\n        ORDER BY picTimestamp DESC LIMIT 1")
    override suspend fun findByPersonUidAsync(personUid: Long): PersonPicture? {
        // The lambda fetches from one mirror endpoint; after each attempt the helper decides
        // whether another mirror should be tried.
        val _loadHelper = RepositoryLoadHelper(_repo, false,
                uri = "PersonPictureDao/findByPersonUidAsync") { endpoint ->
            // Fetch the latest picture for this person from the given mirror
            PersonPictureDaoRepoLoadHelper(this, personUid).loadFromHttp(endpoint)
        }
        var _daoResult: PersonPicture?
        // Read from the local database after each request; repeat while another mirror should be tried
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                // Cancellation is rethrown so coroutine cancellation still propagates; any other
                // failure is only printed, so the local read below still runs.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            // The local query runs even when the remote request failed, so the result is whatever
            // is stored locally, or null if there is no active picture for the person.
            _daoResult = _dao.findByPersonUidAsync(personUid)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("SELECT * FROM PersonPicture where personPicturePersonUid = :personUid ORDER BY  picTimestamp DESC LIMIT 1")
    override fun findByPersonUidLive(personUid: Long): DoorLiveData<PersonPicture?> {
        // Unlike findByPersonUidAsync, this query does not filter on personPictureActive. The live
        // data is returned at once, while the remote load runs in the background.
        val _daoResult = _dao.findByPersonUidLive(personUid)
        // GlobalScope ties the request to no caller scope, so cancelling the caller does not
        // cancel this load.
        GlobalScope.launch {
            try {
                RepositoryLoadHelper(_repo, false, _daoResult, "PersonPictureDao/findByPersonUidLive",
                    PersonPictureDaoRepoLoadHelper(this@PersonPictureDao_Repo, personUid)::loadHelper).doRequest()
            } catch (_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
        }
        return _daoResult
    }


    @Update
    override suspend fun updateAsync(personPicture: PersonPicture) {
        // A syncable primary database zeroes the master CSN; any other database zeroes the local
        // CSN.
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        personPicture.personPictureLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            personPicture.personPictureMasterCsn = 0L
        }else {
            personPicture.personPictureLocalCsn = 0L
        }
        _dao.updateAsync(personPicture)
        _repo.handleTableChanged("PersonPicture")
    }

    @Insert
    override fun insert(entity: PersonPicture): Long {
        entity.personPictureLastChangedBy = _clientId
        // Only a uid of 0 is replaced; for example, uid 0 becomes nextId(50), while a
        // caller-supplied uid such as 42 is kept.
        entity.takeIf { it.personPictureUid == 0L }?.also {
            // This cast throws ClassCastException if _repo is not a DoorDatabaseSyncRepository.
            it.personPictureUid = (_repo as DoorDatabaseSyncRepository).nextId(50)
        }
        _dao.insert(entity)
        _repo.handleTableChanged("PersonPicture")
        // Returns the entity's uid rather than the value returned by _dao.insert, so a newly
        // generated uid reaches the caller.
        return entity.personPictureUid
    }

    @Insert
    override suspend fun insertAsync(entity: PersonPicture): Long {
        entity.personPictureLastChangedBy = _clientId
        entity.takeIf { it.personPictureUid == 0L }?.also {
            // This is the suspending counterpart of the id assignment in insert, with the same
            // rule that only a uid of 0 is replaced.
            it.personPictureUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(50)
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("PersonPicture")
        return entity.personPictureUid
    }

    @Insert
    override fun insertList(entityList: List<PersonPicture>) {
        // Every entity is stamped before the single batch insert, and the table-changed notice is
        // sent once per call, even for an empty list.
        entityList.forEach {
            it.personPictureLastChangedBy = _clientId
            it.takeIf { it.personPictureUid == 0L }?.also {
                it.personPictureUid = (_repo as DoorDatabaseSyncRepository).nextId(50)
            }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("PersonPicture")
    }

    @Update
    override fun updateList(entityList: List<PersonPicture>) {
        // The primary check is evaluated once and then applied to every entity in the list.
        val _isPrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
            it.personPictureLastChangedBy = _clientId
            if(_isPrimary) {
                it.personPictureMasterCsn = 0L
            }else {
                it.personPictureLocalCsn = 0L
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("PersonPicture")
    }

    @Update
    override fun update(entity: PersonPicture) {
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entity.personPictureLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.personPictureMasterCsn = 0L
        }else {
            entity.personPictureLocalCsn = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("PersonPicture")
    }

}
