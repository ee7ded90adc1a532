/*
 * Wraps a ClazzWorkContentJoinDao so that reads first ask a remote endpoint for fresh rows, and
 * writes stamp sync fields before they reach the local database. Each read method builds a
 * RepositoryLoadHelper whose request stores the server's answer locally. The method then answers
 * from the local DAO, repeating while the helper says another mirror should be tried. Each write
 * sets the last-changed-by field to the client id and, for inserts, assigns a uid when none is
 * set; updates instead zero a change sequence number. The write then calls the DAO and tells the
 * repository that the ClazzWorkContentJoin table changed.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClazzWorkContentJoinDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzWorkContentJoinDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ClazzWorkContentJoinDao_SyncHelper
) : ClazzWorkContentJoinDao() {
    /**
     * Recomputed on every read by calling _clientIdFn with the database, so each write is stamped
     * with whatever id the function returns at that moment.
     */
    val _clientId: Int
    get() = _clientIdFn(_db)

    override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long): ClazzWorkContentJoin? {
        val _loadHelper = RepositoryLoadHelper(_repo, false,
            uri = "ClazzWorkContentJoinDao/findByUidAsync") { endpoint ->
                _httpClient.getOrNull<ClazzWorkContentJoin> {
                    url {
                        takeFrom(endpoint)
                        // Keeps any path the endpoint already has and appends the db path and
                        // method name; for example, an endpoint path /api/ gives /api/ followed by
                        // _dbPath and /ClazzWorkContentJoinDao/findByUidAsync.
                        encodedPath = "${encodedPath}${_dbPath}/ClazzWorkContentJoinDao/findByUidAsync"
                    }
                    parameter("clazzWorkContentJoinUid", clazzWorkContentJoinUid)
                }?.also { _received ->
                    // Stores the join the server answered and acknowledges it, as the other load
                    // helpers do, so that the local query after the request answers with it.
                    _db.doorWithTransaction { _syncHelper._replaceClazzWorkContentJoin(listOf(_received)) }
                    // The ack holds the received uid and its master change sequence number
                    // converted with toInt, and is posted to the ack path under the same db path.
                    _httpClient.postEntityAck(listOf(EntityAck(_received.clazzWorkContentJoinUid, _received.clazzWorkContentJoinMCSN.toInt())),
                        _endpoint, "$_dbPath/ClazzWorkContentJoinDao/_ackClazzWorkContentJoinReceived", _repo)
                }
            }

        // Request from the remote, then read locally; repeat while another mirror should be tried
        var _daoResult: ClazzWorkContentJoin?
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                // Cancellation is rethrown so the calling coroutine stops. Any other failure is
                // only printed, and the local query below still runs, so callers get whatever rows
                // are already stored.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            // The local read runs on every pass of the loop, so the value returned is the one read
            // after the last request attempt.
            _daoResult = _dao.findByUidAsync(clazzWorkContentJoinUid)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    override suspend fun deactivateJoin(clazzWorkContentJoinUid: Long): Int {
        val _result = _dao.deactivateJoin(clazzWorkContentJoinUid)
        // The repository is notified only when at least one row changed; with 0 rows takeIf yields
        // null and no table change is signalled.
        _repo.takeIf { _result > 0 }?.handleTableChanged("ClazzWorkContentJoin")
        return _result
    }

    override suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long, personUid: Long): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>  {
        val _loadHelper = RepositoryLoadHelper(_repo, false,
            uri = "ClazzWorkContentJoinDao/findAllContentByClazzWorkUidAsync") { endpoint ->
                FindAllContentLoadHelper(this, clazzWorkUid, personUid).load(endpoint)
            }

        // Request from the remote, then read locally; repeat while another mirror should be tried
        var _daoResult: List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>?
        do {
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _daoResult = _dao.findAllContentByClazzWorkUidAsync(clazzWorkUid, personUid)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    override fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        // The local factory is returned at once without waiting for the remote refresh.
        val _retVal = _dao.findAllContentByClazzWorkUidDF(clazzWorkUid,personUid)
        // Refresh the local data in the background; the factory reads from the local database
        GlobalScope.launch {
            // The qualified this is needed because, inside launch, a bare this refers to the
            // coroutine scope, not to this repository.
            FindAllContentDfRequest(this@ClazzWorkContentJoinDao_Repo, clazzWorkUid, personUid).load()
        }
        return _retVal
    }

    override suspend fun updateInActiveByClazzWorkQuestionUid(uid: Long, active: Boolean) {
                        _dao.updateInActiveByClazzWorkQuestionUid(uid,active)
                _repo.handleTableChanged("ClazzWorkContentJoin")
    }

    override fun insert(entity: ClazzWorkContentJoin): Long  {
        // Overwrites any last-changed-by value the caller set with the current client id.
        entity.clazzWorkContentJoinLCB = _clientId
        // A uid of 0 means unassigned, so the sync repository issues one; any other uid is kept.
        // The cast throws ClassCastException if _repo is not a DoorDatabaseSyncRepository.
        if(entity.clazzWorkContentJoinUid == 0L) {
        entity.clazzWorkContentJoinUid = (_repo as DoorDatabaseSyncRepository).nextId(204)
        }
                _dao.insert(entity)
                _repo.handleTableChanged("ClazzWorkContentJoin")
                // Returns the uid held by the entity, which is the newly issued one when it
                // started at 0, rather than the DAO's return value.
                return entity.clazzWorkContentJoinUid
    }

    override suspend fun insertAsync(entity: ClazzWorkContentJoin): Long  {
        entity.clazzWorkContentJoinLCB = _clientId
        if(entity.clazzWorkContentJoinUid == 0L) {
        // Same steps as insert, but the uid comes from the suspending nextIdAsync.
        entity.clazzWorkContentJoinUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(204)
        }
                _dao.insertAsync(entity)
                _repo.handleTableChanged("ClazzWorkContentJoin")
                return entity.clazzWorkContentJoinUid
    }

    override fun insertList(entityList: List<ClazzWorkContentJoin>) {
        // Every entity is stamped and given a uid before the whole list goes to the DAO in one
        // call, followed by a single table-change signal.
        entityList.forEach{
        entity -> entity.clazzWorkContentJoinLCB = _clientId
        if(entity.clazzWorkContentJoinUid == 0L) {
        entity.clazzWorkContentJoinUid = (_repo as DoorDatabaseSyncRepository).nextId(204)
        } }
                _dao.insertList(entityList)
                _repo.handleTableChanged("ClazzWorkContentJoin")
    }

    override fun updateList(entityList: List<ClazzWorkContentJoin>) {
        // Read once before the loop so that every entity in the list takes the same branch.
        val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach { entity-> entity.clazzWorkContentJoinLCB = _clientId
        // On a syncable primary database the master change sequence number is zeroed; otherwise
        // the local one is.
        if(_isSyncablePrimary) {
                        entity.clazzWorkContentJoinMCSN = 0
            }else {
            entity.clazzWorkContentJoinLCSN = 0 } }
                _dao.updateList(entityList)
                _repo.handleTableChanged("ClazzWorkContentJoin")
    }

    override fun update(entity: ClazzWorkContentJoin) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        entity.clazzWorkContentJoinLCB = _clientId
        // Which sequence number is reset depends only on the syncableAndPrimary flag of the
        // database.
        if(_isSyncablePrimary) {
        entity.clazzWorkContentJoinMCSN = 0
        }else {
        entity.clazzWorkContentJoinLCSN = 0
        }
                _dao.update(entity)
                _repo.handleTableChanged("ClazzWorkContentJoin")
    }

    override suspend fun insertListAsync(entityList: List<ClazzWorkContentJoin>) {
        entityList.forEach{
        entity -> entity.clazzWorkContentJoinLCB = _clientId
        if(entity.clazzWorkContentJoinUid == 0L) {
        // This suspend method still takes uids from the non-suspending nextId, one entity at a
        // time.
        entity.clazzWorkContentJoinUid = (_repo as DoorDatabaseSyncRepository).nextId(204)
        } }
                _dao.insertListAsync(entityList)
                _repo.handleTableChanged("ClazzWorkContentJoin")
    }

    override suspend fun updateListAsync(entityList: List<ClazzWorkContentJoin>) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach { entity-> entity.clazzWorkContentJoinLCB = _clientId
        if(_isSyncablePrimary) {
                        entity.clazzWorkContentJoinMCSN = 0
            }else {
            entity.clazzWorkContentJoinLCSN = 0 } }
                // Entities are changed in place before the DAO call, so callers see the new stamp
                // and zeroed sequence number on their own objects.
                _dao.updateListAsync(entityList)
                _repo.handleTableChanged("ClazzWorkContentJoin")
    }

}
