/*
 * Wraps a ContentEntryProgressDao so that reads first ask a remote endpoint and then read the
 * local table, and writes prepare the rows before delegating to the wrapped DAO. Each write stamps
 * the row with the current client id and may assign a uid or reset a change sequence number. It
 * then forwards the SQL work to _dao and calls _repo.handleTableChanged("ContentEntryProgress")
 * afterwards. The annotations only repeat the base class contract; the bodies do the work.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.ContentEntryProgress

import io.ktor.client.HttpClient

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking

class ContentEntryProgressDao_Repo(
    val _db: DoorDatabase, 
    val _repo: DoorDatabaseRepository, 
    val _dao: ContentEntryProgressDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int, 
    val _endpoint: String, 
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ContentEntryProgressDao_SyncHelper
) : ContentEntryProgressDao() {

    /**
     * Recomputed on every read by calling _clientIdFn with _db, so insertList and updateList call
     * the function once per entity.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Query("UPDATE ContentEntryProgress SET contentEntryProgressProgress = :progress, \n                    contentEntryProgressStatusFlag = :status,\n                    contentEntryProgressLastChangedBy = COALESCE((SELECT nodeClientId FROM SyncNode LIMIT 1), 0)\n                    WHERE \n                    contentEntryProgressPersonUid = :personUid AND \n                    contentEntryProgressContentEntryUid = :contentEntryUid\n                    ")
    override fun updateProgressByContentEntryAndPerson(contentEntryUid: Long, personUid: Long,
            progress: Int, status: Int): Int {
        val _result = _dao.updateProgressByContentEntryAndPerson(contentEntryUid, personUid, progress, status)
        // The table-change notice is sent only when at least one row matched. Inserts and the
        // entity updates below notify even when nothing changed.
        if(_result > 0) _repo.handleTableChanged("ContentEntryProgress")
        return _result
    }

    @Query("\n                SELECT * FROM ContentEntryProgress WHERE \n                contentEntryProgress.contentEntryProgressContentEntryUid = :contentEntryUid\n                AND contentEntryProgressPersonUid = :personUid\n                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n                ")
    override fun getProgressByContentAndPerson(contentEntryUid: Long,
            personUid: Long): ContentEntryProgress? {
        // The helper is given each endpoint in turn and passes it to
        // getProgressByContentAndPersonLoadHelper along with the same content and person uids.
        var _loadHelper = RepositoryLoadHelper<ContentEntryProgress?>(_repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContentEntryProgressDao/getProgressByContentAndPerson") { endpoint ->
            getProgressByContentAndPersonLoadHelper(endpoint, contentEntryUid, personUid)
        }
        var _daoResult: ContentEntryProgress? = null
        // Each pass makes one remote request and then reads the local row. Passes repeat while
        // shouldTryAnotherMirror() is true, and only the last local read is returned, which may be
        // null.
        do {
            // Blocks the calling thread. As in the async variant, an exception from doRequest is
            // caught and printed, and the local row is still read.
            try {
                runBlocking{_loadHelper.doRequest()}
            }catch(_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
            _daoResult = _dao.getProgressByContentAndPerson(contentEntryUid, personUid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("\n                SELECT * FROM ContentEntryProgress WHERE \n                contentEntryProgress.contentEntryProgressContentEntryUid = :contentEntryUid\n                AND contentEntryProgressPersonUid = :personUid\n                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n                ")
    override suspend fun getProgressByContentAndPersonAsync(contentEntryUid: Long,
            personUid: Long): ContentEntryProgress? {
        var _loadHelper = RepositoryLoadHelper<ContentEntryProgress?>(_repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ContentEntryProgressDao/getProgressByContentAndPersonAsync") { endpoint ->
            getProgressByContentAndPersonLoadHelper(endpoint, contentEntryUid, personUid)
        }
        // No initial value is needed because the do-while body always assigns it before the return
        // can run.
        var _daoResult: ContentEntryProgress?
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                // Cancellation is rethrown so that coroutine cancellation still stops the call.
                // Every other exception is printed and the local read still happens.
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _daoResult = _dao.getProgressByContentAndPersonAsync(contentEntryUid, personUid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Insert
    override fun insert(entity: ContentEntryProgress): Long {
        // The client id is stamped before the uid check, so every inserted row records this client
        // as its last changer.
        entity.contentEntryProgressLastChangedBy = _clientId
        // A uid of 0 means none is assigned yet. A non-zero uid is kept, so an entity with uid 55
        // is inserted and 55 is returned.
        if(entity.contentEntryProgressUid == 0L) {
            // The cast throws ClassCastException if _repo is not a DoorDatabaseSyncRepository. The
            // value returned by nextId becomes the uid written and returned.
            entity.contentEntryProgressUid = (_repo as DoorDatabaseSyncRepository).nextId(210)
        }
        // The row id returned by the wrapped insert is ignored. The method returns the entity's
        // uid instead.
        _dao.insert(entity)
        _repo.handleTableChanged("ContentEntryProgress")
        return entity.contentEntryProgressUid
    }

    @Insert
    override suspend fun insertAsync(entity: ContentEntryProgress): Long {
        entity.contentEntryProgressLastChangedBy = _clientId
        if(entity.contentEntryProgressUid == 0L) {
            entity.contentEntryProgressUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(210)
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ContentEntryProgress")
        return entity.contentEntryProgressUid
    }

    @Insert
    override fun insertList(entityList: List<ContentEntryProgress>) {
        entityList.forEach {
            it.contentEntryProgressLastChangedBy = _clientId
            if(it.contentEntryProgressUid == 0L) {
                it.contentEntryProgressUid = (_repo as DoorDatabaseSyncRepository).nextId(210)
            }
        }
        // All uids are assigned before one batch insert, and the table-change notice is sent even
        // for an empty list.
        _dao.insertList(entityList)
        _repo.handleTableChanged("ContentEntryProgress")
    }

    @Update
    override fun updateList(entityList: List<ContentEntryProgress>) {
        // This is read once, before the loop. It decides which sequence number is zeroed: the
        // master one when true, the local one otherwise.
        var isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach {
            it.contentEntryProgressLastChangedBy = _clientId
            if(isSyncablePrimary)
                it.contentEntryProgressMasterChangeSeqNum = 0L
            else
                it.contentEntryProgressLocalChangeSeqNum = 0L
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("ContentEntryProgress")
    }

    @Update
    override suspend fun updateAsync(contentEntryProgress: ContentEntryProgress): Int {
        var isSyncablePrimary = _db.getSyncableAndPrimary()
        contentEntryProgress.contentEntryProgressLastChangedBy = _clientId
        if(isSyncablePrimary)
            contentEntryProgress.contentEntryProgressMasterChangeSeqNum = 0L
        else
            contentEntryProgress.contentEntryProgressLocalChangeSeqNum = 0L
        // The count from the wrapped update is returned, but unlike
        // updateProgressByContentEntryAndPerson, the notice below is sent even when the count is
        // 0.
        var _result = _dao.updateAsync(contentEntryProgress)
        _repo.handleTableChanged("ContentEntryProgress")
        return _result
    }

    @Update
    override fun update(entity: ContentEntryProgress) {
        var isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.contentEntryProgressLastChangedBy = _clientId
        if(isSyncablePrimary)
            entity.contentEntryProgressMasterChangeSeqNum = 0L
        else
            entity.contentEntryProgressLocalChangeSeqNum = 0L
        // Same preparation as updateAsync, but this method returns nothing, so callers cannot tell
        // whether a row matched.
        _dao.update(entity)
        _repo.handleTableChanged("ContentEntryProgress")
    }

}
