/*
 * Lets callers use a repository object wherever a ClazzAssignmentContentJoinDao is expected. Each
 * override passes its arguments to the wrapped _dao and returns that call's result unchanged. No
 * caching, network request or extra transaction is added around these calls, so threading,
 * ordering and error behaviour are those of the wrapped DAO.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import io.ktor.client.HttpClient

/**
 * Extends the DAO type itself, so an instance can stand in for one. _dao must be a different
 * instance from this one, because every method calls into it.
 */
class ClazzAssignmentContentJoinDao_Repo(
        val _db: RoomDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: ClazzAssignmentContentJoinDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String
) : ClazzAssignmentContentJoinDao() {
  public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange(): Unit {
    _dao.replicateOnChange()
  }

  public override suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long,
      personUid: Long): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    val _result = _dao.findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid, personUid)
    return _result
  }

  public override
      /**
       * Hands back the wrapped DAO's paging factory as it is, so paged loading and invalidation
       * are driven by _dao.
       */
      fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long, personUid: Long):
      DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    val _result = _dao.findAllContentByClazzAssignmentUidDF(clazzAssignmentUid, personUid)
    return _result
  }

  /**
   * The returned row id comes straight from _dao.insert; the entity is not checked or changed here
   * first.
   */
  public override fun insert(entity: ClazzAssignmentContentJoin): Long {
    val _result = _dao.insert(entity)
    return _result
  }

  public override suspend fun insertAsync(entity: ClazzAssignmentContentJoin): Long {
    val _result = _dao.insertAsync(entity)
    return _result
  }

  public override fun insertList(entityList: List<ClazzAssignmentContentJoin>): Unit {
    _dao.insertList(entityList)
  }

  public override fun updateList(entityList: List<ClazzAssignmentContentJoin>): Unit {
    _dao.updateList(entityList)
  }

  public override fun update(entity: ClazzAssignmentContentJoin): Unit {
    _dao.update(entity)
  }
}
