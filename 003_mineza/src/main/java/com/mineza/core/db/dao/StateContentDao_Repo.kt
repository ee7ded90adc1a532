/*
 * Wraps a local StateContentDao so that reads first try to refresh from a remote endpoint and
 * writes stamp rows for sync. Each query builds a RepositoryLoadHelper, runs its request while
 * blocking the calling thread, prints and swallows any failure, and then reads from the local
 * _dao. It repeats this while the helper asks for another mirror. Each write stamps the current
 * client id, sets a uid or clears a change sequence number, delegates to _dao, and then calls
 * handleTableChanged.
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
import com.mineza.lib.db.entities.StateContentEntity

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlinx.coroutines.runBlocking

class StateContentDao_Repo(
    /**
     * The actual database that this repo will help to wrap
     */
    public val _db: DoorDatabase,
    public val _repo: DoorDatabaseRepository,
    public val _dao: StateContentDao,
    public val _httpClient: HttpClient,
    public val _clientIdFn: (DoorDatabase) -> Int,
    public val _endpoint: String,
    public val _dbPath: String,
    public val _attachmentsDir: String,
    public val _syncHelper: StateContentDao_SyncHelper
) : StateContentDao() {
  /**
   * Calls _clientIdFn with _db on every read and never caches the result, so each stamp uses
   * whatever id the function returns at that moment.
   */
  public val _clientId: Int
    get() = _clientIdFn(_db)

  @Query("SELECT * FROM StateContentEntity WHERE stateContentStateUid = :id AND isIsactive")
  override fun findAllStateContentWithStateUid(id: Long): List<StateContentEntity> {
    var _result: List<StateContentEntity>
    val _loadHelper = RepositoryLoadHelper(_repo, false,
        uri = "StateContentDao/findAllStateContentWithStateUid",
        loadFn = FindAllStateContentWithStateUidLoadHelper(id, this))
    // The local query runs after every request attempt, so _result holds the rows read after the
    // last mirror tried. If every request fails, the existing local rows are still returned.
    do {
        runBlocking {
            // Any exception from doRequest is only printed here, so a network failure never
            // reaches the caller.
            try {
                _loadHelper.doRequest()
            } catch(e: Exception){
                println("Caught doRequest exception: $e")
            }
        }

        _result = _dao.findAllStateContentWithStateUid(id)
    }while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("SELECT * FROM StateContentEntity WHERE stateContentStateUid = :stateUid AND stateContentKey = :key AND isIsactive")
  override fun findStateContentByKeyAndStateUid(key: String, stateUid: Long): StateContentEntity?
      {
    // The null start value is always overwritten, because the do-while body runs at least once.
    var _result: StateContentEntity? = null
    val _loadHelper = RepositoryLoadHelper(_repo, false,
        uri = "StateContentDao/findStateContentByKeyAndStateUid",
        loadFn = findStateContentByKeyAndStateUidLoadHelper(key, stateUid))
    do {
        runBlocking{
            try {
                _loadHelper.doRequest()
            } catch(e: Exception){
                println("Caught doRequest exception: $e")
            }
        }

        _result = _dao.findStateContentByKeyAndStateUid(key, stateUid)
    }while(_loadHelper.shouldTryAnotherMirror())
    return _result
  }

  @Query("UPDATE StateContentEntity SET isIsactive = :isActive,  \n            stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) WHERE stateContentUid = :stateUid")
  override fun setInActiveStateContentByKeyAndUid(isActive: Boolean, stateUid: Long) {
    // Unlike the other writes, this one stamps no client id in Kotlin. It only delegates to the
    // local update and then signals the table change.
    _dao.setInActiveStateContentByKeyAndUid(isActive,stateUid)
    _repo.handleTableChanged("StateContentEntity")
  }

  @Insert
  override fun insert(entity: StateContentEntity): Long {
    entity.stateContentLastChangedBy = _clientId
    // A new id is drawn only when the uid is 0; any nonzero uid is kept. If _repo is not a
    // DoorDatabaseSyncRepository, the cast throws ClassCastException before anything is inserted.
    entity.takeIf { it.stateContentUid == 0L } ?.also {
            it.stateContentUid = (_repo as DoorDatabaseSyncRepository).nextId(72)}

    _dao.insert(entity)
    _repo.handleTableChanged("StateContentEntity")

    // The entity's uid is returned, not the value from _dao.insert. For example, an entity passed
    // in with uid 0 returns the generated id, while one with uid 5 returns 5.
    return entity.stateContentUid
  }

  @Insert
  override suspend fun insertAsync(entity: StateContentEntity): Long {
    entity.stateContentLastChangedBy = _clientId
    entity.takeIf { it.stateContentUid == 0L } ?.also {
            // This is the same as insert, but it gets the id through the suspending nextIdAsync.
            it.stateContentUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(72)}

    _dao.insertAsync(entity)
    _repo.handleTableChanged("StateContentEntity")

    return entity.stateContentUid
  }

  @Insert
  override fun insertList(entityList: List<StateContentEntity>) {
    // Every entity is stamped before a single batch insert. handleTableChanged then fires once for
    // the whole list, even when the list is empty.
    entityList.forEach {
        it.stateContentLastChangedBy = _clientId
        it.takeIf { it.stateContentUid == 0L } ?.also {
                it.stateContentUid = (_repo as DoorDatabaseSyncRepository).nextId(72)}

    }
    _dao.insertList(entityList)
    _repo.handleTableChanged("StateContentEntity")
  }

  @Update
  override fun updateList(entityList: List<StateContentEntity>) {
    // Checked once per call, so all entities in the list get the same branch.
    val _isSyncablePrimary = _db.getSyncableAndPrimary()
    entityList.forEach {
        it.stateContentLastChangedBy = _clientId
        // On a syncable primary database, the master change sequence number is cleared to 0.
        // Otherwise, the local one is cleared.
        if(_isSyncablePrimary) {
            it.stateContentMasterChangeSeqNum = 0L
        }else {
            it.stateContentLocalChangeSeqNum = 0L
        }
    }
    _dao.updateList(entityList)
    _repo.handleTableChanged("StateContentEntity")
  }

  @Update
  override fun update(entity: StateContentEntity) {
    val _isSyncablePrimary = _db.getSyncableAndPrimary()
    entity.stateContentLastChangedBy = _clientId
    if(_isSyncablePrimary) {
        entity.stateContentMasterChangeSeqNum = 0L
    }else {
        entity.stateContentLocalChangeSeqNum = 0L
    }
    _dao.update(entity)
    _repo.handleTableChanged("StateContentEntity")
  }
}
