/*
 * Wraps ClazzWorkSubmissionDao so that each read first asks a RepositoryLoadHelper to make a
 * request for the matching DAO method, then returns the local `_dao` query result. The read
 * repeats both steps while the helper reports that another mirror should be tried. Each write
 * stamps clazzWorkSubmissionLCB with the current client id and then delegates to `_dao`. Inserts
 * also fill a zero uid from the sync repository, and updates zero MCSN or LCSN depending on
 * whether the database is primary. Every write ends by calling
 * `_repo.handleTableChanged("ClazzWorkSubmission")`, so that call comes only after the DAO call
 * has returned.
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
import com.mineza.lib.db.entities.ClazzWorkSubmission
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.runBlocking

class ClazzWorkSubmissionDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: ClazzWorkSubmissionDao,
        val _httpClient: HttpClient,
        val _clientIdFn: (DoorDatabase) -> Int,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,
        val _syncHelper: ClazzWorkSubmissionDao_SyncHelper
        ): ClazzWorkSubmissionDao() {
    
    /**
     * Recomputed on every access by calling `_clientIdFn(_db)`, so list writes call that function
     * once per entity.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Query("SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionUid = :clazzWorkSubmissionUid  AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0")
    override fun findByUidAsync(clazzWorkSubmissionUid: Long) : ClazzWorkSubmission? {
      // The lambda receives the endpoint chosen by the helper and runs the request for this uid;
      // the uri string names the DAO method being mirrored.
      val _loadHelper = RepositoryLoadHelper<ClazzWorkSubmission?>(_repo, false,
        uri = "ClazzWorkSubmissionDao/findByUidAsync") { endpoint ->
          loadHelper(endpoint, clazzWorkSubmissionUid)
      }
      
      var _daoResult: ClazzWorkSubmission? = null
      // Request from the server first, then read the local copy; repeat while another mirror should be tried
      do {
        // This override is not suspend, so runBlocking blocks the calling thread until doRequest
        // finishes or throws.
        runBlocking {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
        }
        // The value returned is always the local DAO result from the last loop pass, never the
        // server response itself.
        _daoResult = _dao.findByUidAsync(clazzWorkSubmissionUid)
      } while(_loadHelper.shouldTryAnotherMirror())
      return _daoResult
    }
    
    
    @Query("\n            SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionClazzWorkUid = :clazzWorkUid\n            AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0\n        ")
    override suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long) : List<ClazzWorkSubmission>? {
      val _loadHelper = RepositoryLoadHelper<List<ClazzWorkSubmission>?>(_repo, false,
        uri = "ClazzWorkSubmissionDao/findByClazzWorkUidAsync") { endpoint ->
          this._loadHelper(endpoint, clazzWorkUid)
      }
      
      var _daoResult: List<ClazzWorkSubmission>? = null
      do {
        try {
            _loadHelper.doRequest()
        }catch(_e: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of falling through to the
            // local query; other failures only print and the local result is still returned.
            if(_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }
        _daoResult = _dao.findByClazzWorkUidAsync(clazzWorkUid)
      } while(_loadHelper.shouldTryAnotherMirror())
      return _daoResult
    }
    
    
    @Update
    override suspend fun updateAsync(entity: ClazzWorkSubmission) : Int? {
        // Checked once before the entity is modified and stored.
        val _isPrimary = _db.getSyncableAndPrimary()
        entity.clazzWorkSubmissionLCB = _clientId
        // Only one counter is zeroed: a primary database zeroes clazzWorkSubmissionMCSN, and any
        // other zeroes clazzWorkSubmissionLCSN.
        if(_isPrimary) {
            entity.clazzWorkSubmissionMCSN = 0L
        } else {
            entity.clazzWorkSubmissionLCSN = 0L
        }
        // The change notification runs only after `_dao.updateAsync` returns, and the DAO's row
        // count is passed back unchanged.
        return _dao.updateAsync(entity).also {
            _repo.handleTableChanged("ClazzWorkSubmission")
        }
    }
    
    @Query("\n                    SELECT * FROM ClazzWorkSubmission WHERE \n                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = :clazzWorkUid \n                    AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0\n                    AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked = 0\n                    ORDER BY clazzWorkSubmissionDateTimeFinished DESC\n                ")
    override suspend fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long) : List<ClazzWorkSubmission>? {
      val _loadHelper = RepositoryLoadHelper<List<ClazzWorkSubmission>?>(_repo, false,
        uri = "ClazzWorkSubmissionDao/findCompletedUnMarkedSubmissionsByClazzWorkUid") { endpoint ->
          findCompletedUnMarkedSubmissionsLoadHelper(endpoint, clazzWorkUid)
      }
      
      var _daoResult: List<ClazzWorkSubmission>? = null
      do {
        try {
            _loadHelper.doRequest()
        }catch(_e: Exception) {
            if(_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }
        _daoResult = _dao.findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid)
      } while(_loadHelper.shouldTryAnotherMirror())
      return _daoResult
    }
    
    
    @Insert
    override fun insert(entity: ClazzWorkSubmission) : Long  {
        entity.clazzWorkSubmissionLCB = _clientId
        // A uid of 0 is treated as unassigned; any nonzero uid the caller set is kept as is.
        if(entity.clazzWorkSubmissionUid == 0L) {
            // The cast requires `_repo` to be a DoorDatabaseSyncRepository, and the value 206 is
            // passed to nextId unchanged.
            entity.clazzWorkSubmissionUid = (_repo as DoorDatabaseSyncRepository).nextId(206)
        }
        _dao.insert(entity)
        _repo.handleTableChanged("ClazzWorkSubmission")
        // Returns the uid held on the entity, either caller-supplied or newly assigned, rather
        // than the value returned by `_dao.insert`.
        return entity.clazzWorkSubmissionUid
    }
    
    @Insert
    override suspend fun insertAsync(entity: ClazzWorkSubmission) : Long  {
        entity.clazzWorkSubmissionLCB = _clientId
        if(entity.clazzWorkSubmissionUid == 0L) {
            // Suspending counterpart of nextId, used because this insert runs in a coroutine.
            entity.clazzWorkSubmissionUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(206)
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ClazzWorkSubmission")
        return entity.clazzWorkSubmissionUid
    }
    
    @Insert
    override fun insertList(entityList: List<ClazzWorkSubmission>) {
        // Each zero-uid entity gets its own nextId call; for example, a list holding three such
        // entities makes three calls.
        entityList.forEach {
            it.clazzWorkSubmissionLCB = _clientId
            if(it.clazzWorkSubmissionUid == 0L) {
                it.clazzWorkSubmissionUid =
                    (_repo as DoorDatabaseSyncRepository).nextId(206)
            }
        }
        // handleTableChanged is called once for the whole list, not once per entity.
        return _dao.insertList(entityList).also {
            _repo.handleTableChanged("ClazzWorkSubmission")
        }
    }
    
    @Update
    override fun updateList(entityList: List<ClazzWorkSubmission>) {
        // Evaluated once, so every entity in the list has the same counter zeroed.
        val _isPrimary = _db.getSyncableAndPrimary()
        entityList.forEach {
            it.clazzWorkSubmissionLCB = _clientId
            if(_isPrimary) {
                it.clazzWorkSubmissionMCSN = 0L
            } else {
                it.clazzWorkSubmissionLCSN = 0L
            }
        }
        return _dao.updateList(entityList).also {
            _repo.handleTableChanged("ClazzWorkSubmission")
        }
    }
    
    @Update
    override fun update(entity: ClazzWorkSubmission) {
        // Same stamping as updateAsync, done synchronously before `_dao.update` runs.
        val _isPrimary = _db.getSyncableAndPrimary()
        entity.clazzWorkSubmissionLCB = _clientId
        if(_isPrimary) {
            entity.clazzWorkSubmissionMCSN = 0L
        } else {
            entity.clazzWorkSubmissionLCSN = 0L
        }
        return _dao.update(entity).also {
            _repo.handleTableChanged("ClazzWorkSubmission")
        }
    }
}
