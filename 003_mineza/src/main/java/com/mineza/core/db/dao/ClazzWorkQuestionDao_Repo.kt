/*
 * Wraps a ClazzWorkQuestionDao so that reads and writes of ClazzWorkQuestion go through a
 * repository layer. Each query builds a RepositoryLoadHelper whose lambda loads from a given
 * endpoint. It then calls doRequest and reads the answer from the local _dao, repeating while the
 * helper asks to try another mirror. Each write stamps clazzWorkQuestionLCB with the current
 * client id. Inserts assign a fresh uid when it is 0, and updates zero one of the MCSN or LCSN
 * fields. The write is then delegated to _dao, and only after that call returns is
 * handleTableChanged called on _repo.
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
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow
import io.ktor.client.HttpClient
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.runBlocking

public class ClazzWorkQuestionDao_Repo(
  val _db: DoorDatabase,
  val _repo: DoorDatabaseRepository,
  val _dao: ClazzWorkQuestionDao,
  val _httpClient: HttpClient,
  val _clientIdFn: (DoorDatabase) -> Int,
  val _endpoint: String,
  val _dbPath: String,
  val _attachmentsDir: String,
  val _syncHelper: ClazzWorkQuestionDao_SyncHelper
) : ClazzWorkQuestionDao() {
  /**
   * Recomputed on every read by calling _clientIdFn with _db, so the list writes call it once per
   * entity.
   */
  val _clientId: Int
    get() = _clientIdFn(_db as DoorDatabase)

  @Query("SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = :uid")
  public override fun findByUid(uid: Long): ClazzWorkQuestion? {
    // The helper hands each endpoint it wants to try to this lambda, which runs the find-by-uid
    // loader for this uid against that endpoint.
    val _loadHelper = RepositoryLoadHelper<ClazzWorkQuestion?>(_repo, false,
      uri = "ClazzWorkQuestionDao/findByUid") { _endpointToTry ->
      ClazzWorkQuestionDao_RepoFindByUidLoadHelper(this, uid).load(_endpointToTry)
    }
    var _daoResult: ClazzWorkQuestion? = null
    // The body runs at least once, and each pass retries the request and rereads local data until
    // shouldTryAnotherMirror returns false.
    do {
      // As in the suspend variants, a failed request is only printed; runBlocking also blocks the
      // calling thread.
      runBlocking {
        try {
          _loadHelper.doRequest()
        }catch(_e: Exception) {
          println("Caught doRequest exception: $_e")
        }
      }
      // The returned value always comes from the local _dao, read after the request attempt
      // whether or not that attempt threw; it is null when no local row has this uid.
      _daoResult = _dao.findByUid(uid) as ClazzWorkQuestion?
    } while(_loadHelper.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = :uid")
  public override suspend fun findByUidAsync(uid: Long): ClazzWorkQuestion? {
    val _loadHelper = RepositoryLoadHelper<ClazzWorkQuestion?>(_repo, false,
      uri = "ClazzWorkQuestionDao/findByUidAsync") { _endpointToTry ->
      ClazzWorkQuestionDaoRepoLoadHelper(this, uid)(_endpointToTry)
    }
    var _daoResult: ClazzWorkQuestion? = null
    do {
      try {
        _loadHelper.doRequest()
      } catch(_e: Exception) {
        // CancellationException is rethrown so coroutine cancellation still propagates; any other
        // exception is printed and the local read still happens.
        if(_e is CancellationException) throw _e
        println("Caught doRequest exception: ${_e}")
      }
      _daoResult = _dao.findByUidAsync(uid) as ClazzWorkQuestion?
    } while(_loadHelper.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("UPDATE ClazzWorkQuestion SET clazzWorkQuestionActive = :active,\n            clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE clazzWorkQuestionUid = :clazzWorkQuestionUid ")
  public override suspend fun updateActiveByClazzWorkQuestionUid(clazzWorkQuestionUid: Long,
      active: Boolean): Int {
    // Runs directly on _dao with no remote request; the updated row count is returned unchanged
    // after the table change is reported.
    val _result = _dao.updateActiveByClazzWorkQuestionUid(clazzWorkQuestionUid,active)
    _repo.handleTableChanged("ClazzWorkQuestion")
    return _result
  }

  @Query("\n        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.* FROM ClazzWorkQuestion \n        LEFT JOIN ClazzWorkQuestionOption ON \n            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1\n        WHERE \n        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = :clazzWorkUid \n        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1\t\n    ")
  public override suspend
      fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long):
      List<ClazzWorkQuestionAndOptionRow> {
    val _loadHelper = RepositoryLoadHelper<List<ClazzWorkQuestionAndOptionRow>>(_repo, false,
      uri = "ClazzWorkQuestionDao/findAllActiveQuestionsWithOptionsInClazzWorkAsList") { _endpointToTry ->
      loadHelper(_endpointToTry, clazzWorkUid)
    }
    // Declared without an initial value; the do-while body always runs once, so it is assigned
    // before return.
    var _daoResult: List<ClazzWorkQuestionAndOptionRow>
    do {
      try {
        _loadHelper.doRequest()
      } catch(_e: Exception) {
        if(_e is CancellationException) throw _e
        println("Caught doRequest exception: ${_e}")
      }
      _daoResult =
          _dao.findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid) as
          List<ClazzWorkQuestionAndOptionRow>
    } while(_loadHelper.shouldTryAnotherMirror())
    return _daoResult
  }

  @Query("\n        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.*, ClazzWorkQuestionResponse.* \n\n        FROM ClazzWorkQuestion \n        LEFT JOIN ClazzWorkQuestionOption ON \n            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid \n            AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1\n        LEFT JOIN ClazzWorkQuestionResponse ON \n            ClazzWorkQuestionResponse.clazzWorkQuestionResponseQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid\n            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n            AND clazzWorkQuestionResponseClazzMemberUid = :clazzMemberUid\n        WHERE \n        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = :clazzWorkUid \n        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1\t\n    ")
  public override suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long,
      clazzMemberUid: Long): List<ClazzWorkQuestionAndOptionWithResponseRow> {
    // clazzMemberUid goes to the loader as well as to the local query, where it limits the joined
    // responses to that member's active ones.
    val _loadHelper = RepositoryLoadHelper<List<ClazzWorkQuestionAndOptionWithResponseRow>>(_repo, false,
      uri = "ClazzWorkQuestionDao/findAllQuestionsAndOptionsWithResponse") { _endpointToTry ->
      loadHelper(_endpointToTry, clazzWorkUid, clazzMemberUid)
    }
    var _daoResult: List<ClazzWorkQuestionAndOptionWithResponseRow>
    do {
      try {
        _loadHelper.doRequest()
      } catch(_e: Exception) {
        if(_e is CancellationException) throw _e
        println("Caught doRequest exception: ${_e}")
      }
      _daoResult =
          _dao.findAllQuestionsAndOptionsWithResponse(clazzWorkUid,clazzMemberUid) as
          List<ClazzWorkQuestionAndOptionWithResponseRow>
    } while(_loadHelper.shouldTryAnotherMirror())
    return _daoResult
  }

  @Insert
  public override fun insert(entity: ClazzWorkQuestion): Long = kotlin.run {
    // LCB is stamped before the uid check, so entities that keep their own uid are still marked
    // with this client id.
    entity.clazzWorkQuestionLCB = _clientId
    // Example: an entity with uid 0 gets a new id from nextId(202) on the sync repository, while
    // uid 55 is kept and 55 is returned. The cast throws ClassCastException if a new id is needed
    // and _repo is not a DoorDatabaseSyncRepository.
    entity.takeIf{it.clazzWorkQuestionUid == 0L}?.also{it.clazzWorkQuestionUid =
        (_repo as DoorDatabaseSyncRepository).nextId(202)}
    _dao.insert(entity)
    _repo.handleTableChanged("ClazzWorkQuestion")
    // The result is the entity's uid field, not the value returned by _dao.insert.
    entity.clazzWorkQuestionUid
  }

  @Insert
  public override suspend fun insertAsync(entity: ClazzWorkQuestion): Long = kotlin.run {
    entity.clazzWorkQuestionLCB = _clientId
    // Same uid rule as insert, but using the suspending nextIdAsync.
    entity.takeIf{it.clazzWorkQuestionUid == 0L}?.also{it.clazzWorkQuestionUid =
        (_repo as DoorDatabaseSyncRepository).nextIdAsync(202)}
    _dao.insertAsync(entity)
    _repo.handleTableChanged("ClazzWorkQuestion")
    entity.clazzWorkQuestionUid
  }

  @Insert
  public override fun insertList(entityList: List<ClazzWorkQuestion>): Unit {
    // Every entity is stamped and, if its uid is 0, given a uid in list order before the whole
    // list goes to _dao in one call. An empty list still reaches _dao and still reports the table
    // changed.
    entityList.forEach {it.clazzWorkQuestionLCB = _clientId
        it.takeIf{it.clazzWorkQuestionUid == 0L}?.also{it.clazzWorkQuestionUid =
        (_repo as DoorDatabaseSyncRepository).nextId(202)}}
    _dao.insertList(entityList)
    _repo.handleTableChanged("ClazzWorkQuestion")
  }

  @Update
  public override fun updateList(entityList: List<ClazzWorkQuestion>): Unit {
    // Read once per call, so every entity in the list takes the same branch.
    val _isPrimary = _db.getSyncableAndPrimary()
    entityList.forEach {
        it.clazzWorkQuestionLCB = _clientId
        // On a primary, MCSN is set to 0; otherwise LCSN is set to 0. The other field keeps
        // whatever value the entity already had.
        if(_isPrimary) {
            it.clazzWorkQuestionMCSN = 0L
        } else {
            it.clazzWorkQuestionLCSN = 0L
        }}
    _dao.updateList(entityList)
    _repo.handleTableChanged("ClazzWorkQuestion")
  }

  @Update
  public override fun update(entity: ClazzWorkQuestion): Unit {
    // Applies the same primary check and field rule as updateList, to a single entity.
    val _isPrimary = _db.getSyncableAndPrimary()
    entity.clazzWorkQuestionLCB = _clientId
    if(_isPrimary) {
        entity.clazzWorkQuestionMCSN = 0L
    } else {
        entity.clazzWorkQuestionLCSN = 0L
    }
    _dao.update(entity)
    _repo.handleTableChanged("ClazzWorkQuestion")
  }

  @Insert
  public override suspend fun insertListAsync(entityList: List<ClazzWorkQuestion>): Unit =
      kotlin.run {
    entityList.forEach {it.clazzWorkQuestionLCB = _clientId
        // Same stamping and uid rule as insertList, applied before the suspending list insert.
        it.takeIf{it.clazzWorkQuestionUid == 0L}?.also{it.clazzWorkQuestionUid =
        (_repo as DoorDatabaseSyncRepository).nextId(202)}}
    _dao.insertListAsync(entityList)
    _repo.handleTableChanged("ClazzWorkQuestion")
  }

  @Update
  public override suspend fun updateListAsync(entityList: List<ClazzWorkQuestion>): Unit =
      kotlin.run {
    // The primary check is read once, and the per-entity field rule matches updateList.
    val _isPrimary = _db.getSyncableAndPrimary()
    entityList.forEach {
        it.clazzWorkQuestionLCB = _clientId
        if(_isPrimary) {
            it.clazzWorkQuestionMCSN = 0L
        } else {
            it.clazzWorkQuestionLCSN = 0L
        }}
    _dao.updateListAsync(entityList)
    // Reported only after the suspending update returns, so if it throws, no table change is
    // signalled.
    _repo.handleTableChanged("ClazzWorkQuestion")
  }
}
