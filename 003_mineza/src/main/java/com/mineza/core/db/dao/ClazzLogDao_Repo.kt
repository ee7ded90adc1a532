/*
 * Wraps a local ClazzLog DAO so that writes and reads also go through the repository. Each write
 * stamps clazzLogLCB with the current client id, allocates a uid when it is zero, delegates to the
 * local DAO and then calls handleTableChanged("ClazzLog"). Each blocking or suspend read runs a
 * RepositoryLoadHelper request and then queries the local DAO, repeating both while the helper
 * asks for another mirror, so the returned value comes from the local database. Live and paged
 * reads return the local DAO result at once and start their remote load in a GlobalScope coroutine
 * that the caller does not await.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.annotation.QueryLiveTables
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.HttpClient
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ClazzLogDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzLogDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ClazzLogDao_SyncHelper
): ClazzLogDao() {

    /**
     * Computed on every access by calling _clientIdFn with _db, so each write reads the id anew
     * rather than using a cached value.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)


    @Insert(onConflict = 1)
    override fun replace(entity: ClazzLog): Long {
        // The stamp is applied before the uid check, so both new and existing entities get the
        // current client id.
        entity.clazzLogLCB = _clientId
        // A uid of 0 counts as unassigned and gets a value from nextId(14). A non-zero uid from
        // the caller is kept as is. The cast requires _repo to be a DoorDatabaseSyncRepository;
        // any other repository makes it throw before anything is written.
        if(entity.clazzLogUid == 0L)
            entity.clazzLogUid = (_repo as DoorDatabaseSyncRepository).nextId(14)
        _dao.replace(entity)
        // Runs only after the local write returns, so anything reacting to the change sees the new
        // row.
        _repo.handleTableChanged("ClazzLog")

        // Returns the entity's uid, not the value from _dao.replace. For an entity passed in with
        // uid 0, the caller gets the id that nextId allocated.
        return entity.clazzLogUid
    }

    @Query("SELECT * FROM ClazzLog WHERE clazzLogUid = :uid")
    override fun findByUid(uid: Long): ClazzLog? {
        // The uri string labels this request in the helper. The lambda builds a separate load
        // helper per call and applies it to the value the helper passes in.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzLogDao/findByUid") {
            ClazzLogDaoRepoFindByUidLoadHelper(this, uid)(it)
        }
        var _daoResult: ClazzLog? = null
        // Repeat the request and local query while another mirror should be tried
        do {
            // As in the suspend variants, a failed request is only printed.
            runBlocking {
                // Inside runBlocking, so the calling thread waits for the request. Unlike the
                // suspend variants, this catch also swallows CancellationException.
                try {
                    _loadHelper.doRequest()
                }catch(_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            // Runs after every request attempt, whether it succeeded or failed, so an unreachable
            // endpoint still yields whatever the local table holds, possibly null.
            _daoResult = _dao.findByUid(uid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("SELECT * FROM ClazzLog WHERE clazzLogUid = :uid")
    override suspend fun findByUidAsync(uid: Long): ClazzLog? {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzLogDao/findByUidAsync") {
            loadHelper(it, uid)
        }

        var _daoResult: ClazzLog? = null
        do {
            try {
                _loadHelper.doRequest()
            }catch(e: Exception) {
                // Rethrowing cancellation lets the coroutine stop instead of going on to another
                // local query and mirror attempt.
                if(e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
            _daoResult = _dao.findByUidAsync(uid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("SELECT * FROM ClazzLog WHERE clazzLogUid = :uid")
    override fun findByUidLive(uid: Long): DoorLiveData<ClazzLog?> {
        // The live object comes from the local DAO and is returned without waiting for the
        // background load launched next.
        val _result = _dao.findByUidLive(uid)
        GlobalScope.launch {
            findByUidLive(_result, uid)
        }
        return _result
    }

    @Query("SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = :clazzUid\n        AND clazzLog.clazzLogStatusFlag != :excludeStatus\n        ORDER BY ClazzLog.logDate DESC")
    override fun findByClazzUidAsFactory(clazzUid: Long, excludeStatus: Int): DataSource.Factory<Int, ClazzLog> {
        // The factory pages rows newest first (logDate DESC), whereas findByClazzUidAsync returns
        // the same rows oldest first.
        val _result = _dao.findByClazzUidAsFactory(clazzUid, excludeStatus)
        GlobalScope.launch {
            // The load runs in GlobalScope, so it is not tied to the caller's lifecycle and is not
            // cancelled when the factory is discarded.
            FindByClazzUidAsFactoryLaunch(this@ClazzLogDao_Repo, clazzUid, excludeStatus).run()
        }
        return _result
    }

    @Query("SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = :clazzUid\n        AND clazzLog.clazzLogStatusFlag != :excludeStatus\n        ORDER BY ClazzLog.logDate ASC")
    override suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int): List<ClazzLog>? {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzLogDao/findByClazzUidAsync") {
            ClazzLogFindByClazzUidLoader(this, clazzUid, excludeStatus).load(it)
        }

        var _daoResult: List<ClazzLog>? = null
        do {
            try {
                _loadHelper.doRequest()
            }catch(e: Exception) {
                if(e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
            _daoResult = _dao.findByClazzUidAsync(clazzUid, excludeStatus)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    /**
     * An excludeStatusFilter of 0 disables status filtering. Otherwise any row whose flag shares a
     * bit with the filter is dropped. For example, with filter 4, a flag of 6 gives 6 & 4 = 4 and
     * the row is excluded, while a flag of 1 gives 0 and the row is kept. BETWEEN includes both
     * fromTime and toTime, and LIMIT caps the rows after sorting newest first.
     */
    @Query("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = :clazzUid \n        AND ClazzLog.logDate BETWEEN :fromTime AND :toTime\n        AND (:excludeStatusFilter = 0 OR ((ClazzLog.clazzLogStatusFlag & :excludeStatusFilter) = 0))\n        ORDER BY ClazzLog.logDate DESC\n        LIMIT :limit\n    ")
    override suspend fun findByClazzUidWithinTimeRangeAsync(
        clazzUid: Long,
        fromTime: Long,
        toTime: Long,
        excludeStatusFilter: Int,
        limit: Int
    ): List<ClazzLog>? {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzLogDao/findByClazzUidWithinTimeRangeAsync") {
            loadHelper(it, clazzUid, fromTime, toTime, excludeStatusFilter, limit)
        }

        var _daoResult: List<ClazzLog>? = null
        do {
            try {
                _loadHelper.doRequest()
            }catch(e: Exception) {
                if(e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
            _daoResult = _dao.findByClazzUidWithinTimeRangeAsync(clazzUid, fromTime, toTime, excludeStatusFilter, limit)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Query("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = :clazzUid \n        AND ClazzLog.logDate BETWEEN :fromTime AND :toTime\n        AND (:excludeStatusFilter = 0 OR ((ClazzLog.clazzLogStatusFlag & :excludeStatusFilter) = 0))\n        ORDER BY ClazzLog.logDate DESC\n        LIMIT :limit\n    ")
    override fun findByClazzUidWithinTimeRange(
        clazzUid: Long,
        fromTime: Long,
        toTime: Long,
        excludeStatusFilter: Int,
        limit: Int
    ): List<ClazzLog> {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzLogDao/findByClazzUidWithinTimeRange") {
            loadWithinTimeRange(it, clazzUid, fromTime, toTime, excludeStatusFilter, limit)
        }
        // Declared without a value because the do-while always assigns it at least once before the
        // return.
        var _daoResult: List<ClazzLog>
        do {
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch(_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            _daoResult = _dao.findByClazzUidWithinTimeRange(clazzUid, fromTime, toTime, excludeStatusFilter, limit)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    /**
     * Here statusFilter matches the flag exactly rather than as a bitmask, and 0 again means no
     * filter. Rows come back in ascending logDate order.
     */
    @Query("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = :clazzUid \n        AND ClazzLog.logDate BETWEEN :fromTime AND :toTime\n        AND (:statusFilter = 0 OR ClazzLog.clazzLogStatusFlag = :statusFilter)\n        ORDER BY ClazzLog.logDate\n    ")
    override fun findByClazzUidWithinTimeRangeLive(
        clazzUid: Long,
        fromTime: Long,
        toTime: Long,
        statusFilter: Int
    ): DoorLiveData<List<ClazzLog>> {
        val _result = _dao.findByClazzUidWithinTimeRangeLive(clazzUid, fromTime, toTime, statusFilter)
        GlobalScope.launch {
            FindByClazzUidWithinTimeRangeLiveBlock(this@ClazzLogDao_Repo, _result, clazzUid, fromTime, toTime, statusFilter).run()
        }
        return _result
    }

    @QueryLiveTables(value = ["ClazzLog"])
    @Query("\n        SELECT EXISTS(SELECT ClazzLog.clazzLogUid FROM ClazzLog WHERE clazzLogClazzUid = :clazzUid \n        AND (:excludeStatusFilter = 0 OR ((ClazzLog.clazzLogStatusFlag & :excludeStatusFilter) = 0)))\n    ")
    override fun clazzHasScheduleLive(clazzUid: Long, excludeStatusFilter: Int): DoorLiveData<Boolean> {
        // No remote load is started for this query; the result reflects only the local table.
        val _result = _dao.clazzHasScheduleLive(clazzUid, excludeStatusFilter)
        return _result
    }


    /**
     * The SQL sets clazzLogLCB from the first SyncNode row instead of _clientId, and no sync
     * sequence field is reset here, unlike update.
     */
    @Query("UPDATE ClazzLog \n        SET clazzLogStatusFlag = :newStatus,\n        clazzLogLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE clazzLogUid = :clazzLogUid")
    override fun updateStatusByClazzLogUid(clazzLogUid: Long, newStatus: Int) {
        _dao.updateStatusByClazzLogUid(clazzLogUid, newStatus)
        _repo.handleTableChanged("ClazzLog")
    }

    @Update
    override suspend fun updateAsync(clazzLog: ClazzLog) {
        // syncableAndPrimary decides which field is reset: true sets clazzLogMSQN to 0, false sets
        // clazzLogLCSN to 0. The other field keeps its value.
        val _newClientSyncStatus = _db.syncableAndPrimary
        clazzLog.clazzLogLCB = _clientId
        if(_newClientSyncStatus) {
            clazzLog.clazzLogMSQN = 0
        }else {
            clazzLog.clazzLogLCSN = 0
        }
        _dao.updateAsync(clazzLog)
        _repo.handleTableChanged("ClazzLog")
    }



    @Insert
    override fun insert(entity: ClazzLog): Long {
        entity.clazzLogLCB = _clientId
        if(entity.clazzLogUid == 0L)
            entity.clazzLogUid = (_repo as DoorDatabaseSyncRepository).nextId(14)
        // Same stamping and uid rules as replace, differing only in the local DAO call that
        // performs the write.
        _dao.insert(entity)
        _repo.handleTableChanged("ClazzLog")

        return entity.clazzLogUid
    }

    @Insert
    override suspend fun insertAsync(entity: ClazzLog): Long {
        entity.clazzLogLCB = _clientId
        if(entity.clazzLogUid == 0L)
            // Uses the suspending nextIdAsync, so allocating the id does not block the coroutine's
            // thread.
            entity.clazzLogUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(14)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ClazzLog")

        return entity.clazzLogUid
    }

    @Insert
    override fun insertList(entityList: List<ClazzLog>) {
        // Uids are allocated one by one before a single insertList call, so every entity has its
        // final uid when the batch is written. An empty list still triggers handleTableChanged.
        entityList.forEach {
            it.clazzLogLCB = _clientId
            if(it.clazzLogUid == 0L)
                it.clazzLogUid = (_repo as DoorDatabaseSyncRepository).nextId(14)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ClazzLog")
    }

    @Update
    override fun updateList(entityList: List<ClazzLog>) {
        // The flag is read once and applied to the whole list, so every entity in one call gets
        // the same field reset.
        val _newClientSyncStatus = _db.syncableAndPrimary
        entityList.forEach {
            it.clazzLogLCB = _clientId
            if(_newClientSyncStatus) {
                it.clazzLogMSQN = 0
            }else {
                it.clazzLogLCSN = 0
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("ClazzLog")
    }

    @Update
    override fun update(entity: ClazzLog) {
        // Mutates the passed entity in place before writing, so the caller's object shows the new
        // clazzLogLCB and the zeroed sequence field afterwards.
        val _newClientSyncStatus = _db.syncableAndPrimary
        entity.clazzLogLCB = _clientId
        if(_newClientSyncStatus) {
            entity.clazzLogMSQN = 0
        }else {
            entity.clazzLogLCSN = 0
        }
        _dao.update(entity)
        _repo.handleTableChanged("ClazzLog")
    }

}
