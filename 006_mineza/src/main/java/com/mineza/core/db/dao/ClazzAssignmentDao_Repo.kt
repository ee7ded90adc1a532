/*
 * Implements ClazzAssignmentDao by handing each call straight to the wrapped _dao, passing the
 * arguments through unchanged and returning its result as is. Queries, live data, paged sources,
 * inserts, updates and replication hooks all take this same path, and no method adds logic of its
 * own. Ordering, transaction and null behaviour therefore come entirely from _dao.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.AssignmentProgressSummary
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithCourseBlock
import com.mineza.lib.db.entities.PersonGroupAssignmentSummary

class ClazzAssignmentDao_Repo(
    val _db: com.mineza.door.DoorDatabase,
    val _repo: com.mineza.door.DoorDatabaseRepository,
    val _dao: com.mineza.core.db.dao.ClazzAssignmentDao,
    val _httpClient: io.ktor.client.HttpClient,
    val _clientId: kotlin.Long,
    val _endpoint: kotlin.String
) : com.mineza.core.db.dao.ClazzAssignmentDao() {
  
  /**
   * Replication hooks are forwarded too, so any handling of a new node or of changes happens
   * inside _dao.
   */
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId) 
  }
  
  override suspend fun replicateOnChange() {
    _dao.replicateOnChange() 
  }
  
  override suspend fun getAllAssignmentsByClazzUidAsync(clazzUid: Long): List<ClazzAssignment>  {
    return _dao.getAllAssignmentsByClazzUidAsync(clazzUid)
  }
  
  override suspend fun updateActiveByUid(cbUid: Long, active: Boolean, changeTime: Long): Unit  {
    _dao.updateActiveByUid(cbUid, active, changeTime) 
  }
  
  /**
   * Returns the very DoorLiveData object that _dao creates, so observers subscribe directly to
   * _dao's query.
   */
  override fun getProgressSummaryForAssignment(assignmentUid: Long, clazzUid: Long,
      group: String): DoorLiveData<AssignmentProgressSummary> {
    val _result = _dao.getProgressSummaryForAssignment(assignmentUid, clazzUid, group)
    return _result
  }
  
  /**
   * The paged source factory is returned untouched, and whatever use is made of group and
   * searchText happens in _dao.
   */
  override fun getSubmitterListForAssignment(assignmentUid: Long, clazzUid: Long, group: String,
      searchText: String):
      com.mineza.door.DoorDataSourceFactory<Int, PersonGroupAssignmentSummary>  {
    val _result = _dao.getSubmitterListForAssignment(assignmentUid, clazzUid, group, searchText)
    return _result
  }
  
  override suspend fun getSubmitterUid(assignmentUid: Long, personUid: Long): Long  {
    val _result = _dao.getSubmitterUid(assignmentUid, personUid)
    return _result
  }
  
  override suspend fun updateAsync(clazzAssignment: ClazzAssignment): Unit  {
    _dao.updateAsync(clazzAssignment) 
  }
  
  override suspend fun findByUidAsync(uid: Long): ClazzAssignment?  {
    return _dao.findByUidAsync(uid)
  }
  
  override suspend fun getGroupUidFromAssignment(uid: Long): Long  {
    val _result = _dao.getGroupUidFromAssignment(uid)
    return _result
  }
  
  override suspend fun findByUidWithBlockAsync(uid: Long): ClazzAssignmentWithCourseBlock?  {
    return _dao.findByUidWithBlockAsync(uid)
  }
  
  /**
   * Takes no arguments, so which assignment comes back, or whether null does, is decided by _dao
   * alone.
   */
  override fun findClazzAssignment(): ClazzAssignment?  {
    val _result = _dao.findClazzAssignment()
    return _result
  }
  
  override fun findByUidLive(uid: Long): DoorLiveData<ClazzAssignment?> {
    val _result = _dao.findByUidLive(uid)
    return _result
  }
  
  /**
   * The returned Long is whatever _dao.insert yields, passed back without change.
   */
  override fun insert(entity: ClazzAssignment): Long  {
    val _result = _dao.insert(entity)
    return _result
  }
  
  override suspend fun insertAsync(entity: ClazzAssignment): Long  {
    return _dao.insertAsync(entity)
  }
  
  override fun insertList(entityList: List<ClazzAssignment>): Unit  {
    _dao.insertList(entityList) 
  }
  
  override fun updateList(entityList: List<ClazzAssignment>): Unit  {
    _dao.updateList(entityList) 
  }
  
  override fun update(entity: ClazzAssignment): Unit  {
    _dao.update(entity) 
  }
  
  /**
   * The whole list goes to _dao in one call rather than item by item, so any batching belongs to
   * _dao.
   */
  override suspend fun insertListAsync(entityList: List<ClazzAssignment>) {
    _dao.insertListAsync(entityList) 
  }
  
  override suspend fun updateListAsync(entityList: List<ClazzAssignment>) {
    _dao.updateListAsync(entityList) 
  }
}
