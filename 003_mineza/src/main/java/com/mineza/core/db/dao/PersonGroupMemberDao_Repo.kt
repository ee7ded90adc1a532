/*
 * Wraps a local PersonGroupMemberDao so that reads first ask RepositoryLoadHelper to run a remote
 * request, then answer from the local database. Writes stamp groupMemberLastChangedBy with the
 * current client id, pass the entity to the local DAO and then call handleTableChanged. Inserts
 * also fill in a missing uid, and updates zero one change-sequence field. The uid assignment casts
 * _repo to DoorDatabaseSyncRepository, so inserts need that repository type.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.PersonGroupMember
import io.ktor.client.HttpClient
import kotlin.coroutines.cancellation.CancellationException

class PersonGroupMemberDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository,
                    val _dao: PersonGroupMemberDao, val _httpClient: HttpClient,
                    val _clientIdFn: (DoorDatabase) -> Int,
                    val _endpoint: String, val _dbPath: String,
                    val _attachmentsDir: String,
                    val _syncHelper: PersonGroupMemberDao_SyncHelper): PersonGroupMemberDao() {
  /**
   * Recomputed from _db on every read, so each write stamps whatever id the function returns at
   * that moment.
   */
  val _clientId: Int
    get() = _clientIdFn(_db)

  @Query("SELECT * FROM PersonGroupMember WHERE groupMemberPersonUid = :personUid")
  override suspend fun findAllGroupWherePersonIsIn(personUid: Long): List<PersonGroupMember>? {
    // The load helper only performs the remote fetch; the value returned to callers always comes
    // from the local query that follows it.
    val _loadHelper = RepositoryLoadHelper<List<PersonGroupMember>?>(repository = _repo,
        autoRetryEmptyMirrorResult = false, uri="PersonGroupMemberDao/findAllGroupWherePersonIsIn",
        loadFn = PersonGroupMemberDao_RepoLoadHelper(this, personUid)::invoke)
    var _daoResult: List<PersonGroupMember>?
    // Repeat the request and local query while the helper wants another mirror tried
    do {
      try {
        _loadHelper.doRequest()
      }catch(_e: Exception) {
        if(_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
      // Queried after the request, so rows the request wrote locally are included; each extra
      // mirror attempt repeats the query and keeps only the last result.
      _daoResult = _dao.findAllGroupWherePersonIsIn(personUid)
    }while(_loadHelper.shouldTryAnotherMirror())

    return _daoResult
  }

  @Query("SELECT * FROM PersonGroupMember WHERE groupMemberGroupUid = :groupUid  AND groupMemberPersonUid = :personUid")
  override suspend fun checkPersonBelongsToGroup(groupUid: Long, personUid: Long):
      List<PersonGroupMember>? {
    // Same request-then-local-query flow as the method above, with the fetch given as a lambda
    // instead of a method reference.
    val _loadHelper = RepositoryLoadHelper<List<PersonGroupMember>?>(repository = _repo,
        autoRetryEmptyMirrorResult = false, uri="PersonGroupMemberDao/checkPersonBelongsToGroup",
        loadFn = { checkPersonBelongsToGroupLoadHelper(groupUid, personUid, it) })
    var _daoResult: List<PersonGroupMember>?
    // Repeat the request and local query while the helper wants another mirror tried
    do {
      try {
        _loadHelper.doRequest()
      }catch(_e: Exception) {
        if(_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
      _daoResult = _dao.checkPersonBelongsToGroup(groupUid, personUid)
    }while(_loadHelper.shouldTryAnotherMirror())

    return _daoResult
  }

  @Query("UPDATE PersonGroupMember SET groupMemberGroupUid = :newGroup,\n            groupMemberLastChangedBy = COALESCE((SELECT nodeClientId FROM SyncNode LIMIT 1), 0)\n            WHERE groupMemberPersonUid = :personUid AND groupMemberGroupUid = :oldGroup")
  override suspend fun moveGroupAsync(personUid: Long, newGroup: Long, oldGroup: Long): Int? {
    val _result = _dao.moveGroupAsync(personUid, newGroup, oldGroup)
    // A null count is treated as 0, so the table is reported changed only when at least one row
    // moved.
    if((_result ?: 0) > 0)
      _repo.handleTableChanged("PersonGroupMember")
    return _result
  }

  @Insert
  override fun insert(entity: PersonGroupMember): Long {
    entity.groupMemberLastChangedBy = _clientId
    // A uid of 0 means none has been assigned yet, so one is taken from the sync repository for
    // this table id before the row is written.
    if(entity.groupMemberUid == 0L){
      entity.groupMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(44)
    }
    _dao.insert(entity)
    _repo.handleTableChanged("PersonGroupMember")
    // Returns the entity's uid, whether it was supplied or just generated, rather than the DAO's
    // return value.
    return entity.groupMemberUid
  }

  @Insert
  override suspend fun insertAsync(entity: PersonGroupMember): Long {
    entity.groupMemberLastChangedBy = _clientId
    if(entity.groupMemberUid == 0L){
      entity.groupMemberUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(44)
    }
    _dao.insertAsync(entity)
    _repo.handleTableChanged("PersonGroupMember")
    return entity.groupMemberUid
  }

  @Insert
  override fun insertList(entityList: List<PersonGroupMember>) {
    entityList.forEach {
      it.groupMemberLastChangedBy = _clientId
      if(it.groupMemberUid == 0L){
        it.groupMemberUid = (_repo as DoorDatabaseSyncRepository).nextId(44)
      }
    }
    // Every entity is stamped first, then the list is written in one call and reported once, even
    // when the list is empty.
    _dao.insertList(entityList)
    _repo.handleTableChanged("PersonGroupMember")
  }

  @Update
  override fun updateList(entityList: List<PersonGroupMember>) {
    // Read once per call; a syncable primary database zeroes the master CSN, and any other
    // database zeroes the local CSN.
    val _isSyncablePrimary = _db.syncableAndPrimary
    entityList.forEach {
      it.groupMemberLastChangedBy = _clientId
      if(_isSyncablePrimary)
        it.groupMemberMasterCsn = 0
      else it.groupMemberLocalCsn = 0
    }
    _dao.updateList(entityList)
    _repo.handleTableChanged("PersonGroupMember")
  }

  @Update
  override fun update(entity: PersonGroupMember) {
    val _isSyncablePrimary = _db.syncableAndPrimary
    entity.groupMemberLastChangedBy = _clientId
    if(_isSyncablePrimary)
      entity.groupMemberMasterCsn = 0
    else entity.groupMemberLocalCsn = 0
    _dao.update(entity)
    _repo.handleTableChanged("PersonGroupMember")
  }

  // The member 007's PersonGroupMemberDao adds (schema 179): this 003 repository has no form of
  // it, so it writes to the local database and reports the change.
  override suspend fun setGroupMemberToInActive(personUid: Long, groupUid: Long) {
    _dao.setGroupMemberToInActive(personUid, groupUid)
    // Reported as changed whether or not any row matched.
    _repo.handleTableChanged("PersonGroupMember")
  }
}
