/*
 * Implements LearnerGroupMemberDao by handing each call, with its arguments unchanged, to the
 * wrapped _dao and returning whatever it returns. Results, exceptions and suspension therefore all
 * come straight from that DAO, and this class adds no logic of its own.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

import io.ktor.client.HttpClient

/**
 * The constructor stores the database, repository, HTTP client, client id and endpoint as public
 * properties, but the overrides below read only _dao.
 */
class LearnerGroupMemberDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: LearnerGroupMemberDao,
  val _httpClient: HttpClient,
  val _clientId: Long,
  val _endpoint: String) : LearnerGroupMemberDao() {

  override suspend fun replicateOnNewNode(newNodeId: Long) {
     _dao.replicateOnNewNode(newNodeId)
     
  }

  override suspend fun replicateOnChange()  {
    _dao.replicateOnChange()
    
  }

  /**
   * Returns the wrapped DAO's paging factory itself, so page loading and invalidation follow that
   * factory and not this class.
   */
  override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long,
      contentEntryUid: Long):
      DataSource.Factory<Int, LearnerGroupMemberWithPerson> {
    var _result = _dao.findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid, contentEntryUid)
    return _result
  }

  override suspend fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long,
      contentEntryUid: Long): List<LearnerGroupMemberWithPerson> {
    return _dao.findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid, contentEntryUid)
  }

  /**
   * A blocking insert; the returned Long is whatever the wrapped DAO's insert gives for the row.
   */
  override fun insert(entity: LearnerGroupMember): Long {
    var _result = _dao.insert(entity)
    return _result
  }

  override suspend fun insertAsync(entity: LearnerGroupMember): Long {
    return _dao.insertAsync(entity)
  }

  override fun insertList(entityList: List<LearnerGroupMember>) {
    _dao.insertList(entityList)
    
  }

  /**
   * Forwards the whole list in one call, so how it is batched or wrapped in a transaction is up to
   * the wrapped DAO.
   */
  override fun updateList(entityList: List<LearnerGroupMember>) {
    _dao.updateList(entityList)
    
  }

  override fun update(entity: LearnerGroupMember) {
    _dao.update(entity)
    
  }


}
