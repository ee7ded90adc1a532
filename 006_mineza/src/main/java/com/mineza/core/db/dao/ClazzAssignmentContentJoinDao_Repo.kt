/*
 * Implements ClazzAssignmentContentJoinDao by passing each call straight to the wrapped _dao, with
 * the same arguments and its results returned unchanged. Suspend methods stay suspend, and
 * blocking ones stay blocking. No state is kept here and no call order is imposed beyond what _dao
 * requires.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import io.ktor.client.HttpClient

class ClazzAssignmentContentJoinDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val _dao: ClazzAssignmentContentJoinDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): ClazzAssignmentContentJoinDao() {
  /**
   * The new node id reaches _dao unchanged, so replication behaviour rests entirely on its
   * implementation.
   */
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long,
      personUid: Long) =
      _dao.findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid
      , personUid)

  /**
   * The DataSourceFactory is handed back as built; paging and loading happen wherever it is
   * consumed.
   */
  override fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long,
      personUid: Long): DoorDataSourceFactory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    val _result = _dao.findAllContentByClazzAssignmentUidDF(clazzAssignmentUid
        , personUid)
    return _result
  }

  override  fun insert(entity: ClazzAssignmentContentJoin): Long {
    // The Long produced by _dao's insert is returned as is.
    val _result_insert = _dao.insert(entity)
    return _result_insert
  }

  override suspend fun insertAsync(entity: ClazzAssignmentContentJoin): Long {
    return _dao.insertAsync(entity)
  }

  override  fun insertList(entityList: List<ClazzAssignmentContentJoin>) {
    // The whole list, even an empty one, goes through in one call, so batching is left to _dao.
    _dao.insertList(entityList)
  }

  override  fun updateList(entityList: List<ClazzAssignmentContentJoin>) {
    _dao.updateList(entityList)
  }

  override  fun update(entity: ClazzAssignmentContentJoin) {
    _dao.update(entity)
  }
}
