/*
 * Wraps a CourseGroupSetDao and forwards each overridden query, insert, update and replication
 * call straight to that inner DAO, returning whatever it returns. No method adds caching, network
 * access or transformation of its own. Callers get the inner DAO's behaviour, including its paging
 * source, unchanged.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.CourseGroupSet
import io.ktor.client.HttpClient

class CourseGroupSetDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseGroupSetDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : CourseGroupSetDao() {
  
  /**
   * Suspends until the inner DAO's replication for the given node id completes.
   */
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    return _dao.replicateOnNewNode(newNodeId)
  }
  
  override suspend fun replicateOnChange() {
    return _dao.replicateOnChange()
  }
  
  override suspend fun updateAsync(entity: CourseGroupSet): Int = _dao.updateAsync(entity)
  
  /**
   * Hands back the inner DAO's DataSource.Factory object itself, so the paging and invalidation
   * behaviour are whatever the inner DAO sets up.
   */
  override fun findAllCourseGroupSetForClazz(clazzUid: Long): DataSource.Factory<Int,
      CourseGroupSet> {
    val _result = _dao.findAllCourseGroupSetForClazz(clazzUid)
    return _result
  }
  
  override fun findAllCourseGroupSetForClazzList(clazzUid: Long): List<CourseGroupSet> {
    val _result = _dao.findAllCourseGroupSetForClazzList(clazzUid)
    return _result
  }
  
  override suspend fun findByUidAsync(uid: Long): CourseGroupSet? = _dao.findByUidAsync(uid)
  
  /**
   * The Long comes straight from the inner DAO's insert.
   */
  override fun insert(entity: CourseGroupSet): Long {
    val _result = _dao.insert(entity)
    return _result
  }
  
  override suspend fun insertAsync(entity: CourseGroupSet): Long = _dao.insertAsync(entity)
  
  override fun insertList(entityList: List<CourseGroupSet>) {
    _dao.insertList(entityList)
  }
  
  override fun updateList(entityList: List<CourseGroupSet>) {
    _dao.updateList(entityList)
  }
  
  override fun update(entity: CourseGroupSet) {
    _dao.update(entity)
  }
}
