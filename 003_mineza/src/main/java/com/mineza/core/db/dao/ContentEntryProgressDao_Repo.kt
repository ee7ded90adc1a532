/*
 * Wraps a ContentEntryProgressDao so that writes stamp each ContentEntryProgress with the current
 * client id and report the table change to the repository, while reads first run a
 * RepositoryLoadHelper request and then query the local DAO. Inserts whose uid is 0 get a new uid
 * from the sync repository, always called with the argument 210. Updates zero one change sequence
 * number: the master one when getSyncableAndPrimary(_db) is true, otherwise the local one. The
 * class keeps no state beyond its constructor arguments.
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
import kotlin.coroutines.cancellation.CancellationException

/**
 * Repository implementation - delegates to Dao implementation and uses Repository helper classes as
 * required.
 *
 */
class ContentEntryProgressDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentEntryProgressDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (hasRepository: DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ContentEntryProgressDao_SyncHelper
)  : ContentEntryProgressDao() {

    /**
     * Evaluated on every access by calling _clientIdFn with the database, so the id is never
     * cached between calls.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)


    @Update
    override suspend fun updateAsync(
        contentEntryProgress: ContentEntryProgress
    ) : Int {
        // Checked before the entity is changed; the result only chooses which sequence number
        // field is set to 0.
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        contentEntryProgress.contentEntryProgressLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            contentEntryProgress.contentEntryProgressMasterChangeSeqNum = 0L
        }else {
            contentEntryProgress.contentEntryProgressLocalChangeSeqNum = 0L
        }

        // The change is reported even when the DAO updates no rows, unlike
        // updateProgressByContentEntryAndPerson, which reports only when the count is above 0.
        return _dao.updateAsync(contentEntryProgress).also {
            _repo.handleTableChanged("ContentEntryProgress")
        }
    }


    @Query("\n                SELECT * FROM ContentEntryProgress WHERE \n                contentEntryProgress.contentEntryProgressContentEntryUid = :contentEntryUid\n                AND contentEntryProgressPersonUid = :personUid\n                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n                ")
    override fun getProgressByContentAndPerson(contentEntryUid: Long,personUid: Long,
    ): ContentEntryProgress? {
        val
        // The lambda calls loadHelper with the same two uids each time the helper makes a request,
        // including on each retry against another mirror.
        _loadHelper = RepositoryLoadHelper(_repo, false,
            uri = "ContentEntryProgressDao/getProgressByContentAndPerson") {
            loadHelper(it, contentEntryUid, personUid)
        }

        var _daoResult : ContentEntryProgress? = null
        // repeat while the load helper wants to try another mirror
        do {
            // runBlocking holds the calling thread until the request finishes. As in the async
            // variant, a failed request is only printed.
            kotlinx.coroutines.runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch(_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            // The local DAO is queried after every attempt, so the result reflects the local table
            // after the last request. If every request fails, the caller still gets the local row
            // or null.
            _daoResult = _dao.getProgressByContentAndPerson(contentEntryUid,personUid
            )

        }while(_loadHelper.shouldTryAnotherMirror())


        return _daoResult
    }

    @Query("\n                SELECT * FROM ContentEntryProgress WHERE \n                contentEntryProgress.contentEntryProgressContentEntryUid = :contentEntryUid\n                AND contentEntryProgressPersonUid = :personUid\n                AND CAST(contentEntryProgressActive AS INTEGER) = 1\n                ")
    override suspend fun getProgressByContentAndPersonAsync(contentEntryUid: Long,personUid: Long,
    ): ContentEntryProgress? {
        val
        _loadHelper = RepositoryLoadHelper(_repo, false,
            uri = "ContentEntryProgressDao/getProgressByContentAndPersonAsync") {
            loadHelper(it, contentEntryUid, personUid)
        }

        var _daoResult : ContentEntryProgress? = null
        // repeat while the load helper wants to try another mirror
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                // Cancellation is rethrown so that a cancelled coroutine stops here. Any other
                // exception is printed, and the local query still runs.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _daoResult = _dao.getProgressByContentAndPersonAsync(contentEntryUid,personUid
            )

        }while(_loadHelper.shouldTryAnotherMirror())


        return _daoResult
    }


    @Query("UPDATE ContentEntryProgress SET contentEntryProgressProgress = :progress, \n                    contentEntryProgressStatusFlag = :status,\n                    contentEntryProgressLastChangedBy = COALESCE((SELECT nodeClientId FROM SyncNode LIMIT 1), 0)\n                    WHERE \n                    contentEntryProgressPersonUid = :personUid AND \n                    contentEntryProgressContentEntryUid = :contentEntryUid\n                    ")
    override fun updateProgressByContentEntryAndPerson(contentEntryUid: Long, personUid: Long,
            progress: Int, status: Int): Int {
        // The SQL sets contentEntryProgressLastChangedBy from SyncNode rather than from _clientId,
        // and no sequence number is reset. For example, if no row matches both uids, the DAO
        // returns 0 and no table change is reported.
        return _dao.updateProgressByContentEntryAndPerson(contentEntryUid, personUid, progress,
                        status).also {
            if(it > 0){ _repo.handleTableChanged("ContentEntryProgress") }
        }
    }



    @Insert
    override fun insert(entity: ContentEntryProgress) : Long {
        entity.contentEntryProgressLastChangedBy = _clientId
        // Only a uid of 0 is replaced, and a nonzero uid set by the caller is kept. The cast
        // throws ClassCastException if _repo is not a DoorDatabaseSyncRepository.
        if(entity.contentEntryProgressUid == 0L)
            entity.contentEntryProgressUid = (_repo as DoorDatabaseSyncRepository).nextId(210)

        _dao.insert(entity)
        _repo.handleTableChanged("ContentEntryProgress")
        // Returns the uid held on the entity. The value returned by the DAO insert is ignored.
        return entity.contentEntryProgressUid
    }

    @Insert
    override suspend fun insertAsync(entity: ContentEntryProgress): Long {
        entity.contentEntryProgressLastChangedBy = _clientId
        if(entity.contentEntryProgressUid == 0L)
            // Does the same as insert, but fetches the id through the suspending nextIdAsync.
            entity.contentEntryProgressUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(210)

        _dao.insertAsync(entity)
        _repo.handleTableChanged("ContentEntryProgress")
        return entity.contentEntryProgressUid
    }


    @Insert
    override fun insertList(entityList: List<ContentEntryProgress>) {
        // Each entity with uid 0 gets its own nextId call. An empty list still reaches the DAO and
        // still reports a table change.
        entityList.forEach{
            it.contentEntryProgressLastChangedBy = _clientId
            if(it.contentEntryProgressUid == 0L)
                it.contentEntryProgressUid = (_repo as DoorDatabaseSyncRepository).nextId(210)

        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ContentEntryProgress")
    }



    @Update
    override fun updateList(
        entityList: List<ContentEntryProgress>
    ) {
        // Evaluated once for the whole list, so every entity has the same sequence number field
        // set to 0.
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
            it.contentEntryProgressLastChangedBy = _clientId
            if(_isSyncablePrimary) {
                it.contentEntryProgressMasterChangeSeqNum = 0L
            }else {
                it.contentEntryProgressLocalChangeSeqNum = 0L
            }

        }

        _dao.updateList(entityList)
        _repo.handleTableChanged("ContentEntryProgress")
    }

    @Update
    override fun update(entity: ContentEntryProgress) {
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entity.contentEntryProgressLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.contentEntryProgressMasterChangeSeqNum = 0L
        }else {
            entity.contentEntryProgressLocalChangeSeqNum = 0L
        }

        // The table change is reported after the DAO call whatever the DAO did, since no row count
        // is returned here.
        _dao.update(entity)
        _repo.handleTableChanged("ContentEntryProgress")
    }



}
