/*
 * Wraps a CourseDiscussionDao and forwards each overridden query, insert, update and replication
 * call to _dao with the same arguments, returning its result unchanged, so callers see the same
 * behaviour here as on _dao.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.CourseDiscussion
import io.ktor.client.HttpClient

/**
 * Extends CourseDiscussionDao, so it can stand wherever that DAO type is expected, while the
 * delegate _dao does the work.
 */
class CourseDiscussionDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseDiscussionDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String,
) : CourseDiscussionDao() {

  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId  )
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override suspend fun updateActiveByUid(
    cbUid: Long,
    active: Boolean,
    changeTime: Long,
  ) {
    _dao.updateActiveByUid(cbUid, active, changeTime  )
  }

  /**
   * Returns _dao's LiveData object itself, so observers receive whatever updates it emits.
   */
  override fun getCourseDiscussionByUid(courseDiscussionUid: Long): LiveData<CourseDiscussion?> {
    val _result = _dao.getCourseDiscussionByUid(courseDiscussionUid  )
    return _result
  }

  override suspend fun replaceListAsync(list: List<CourseDiscussion>) {
    _dao.replaceListAsync(list  )
  }

  override fun insert(entity: CourseDiscussion): Long {
    val _result = _dao.insert(entity  )
    return _result
  }

  /**
   * The suspending and blocking variants here differ only in whether the forwarded call suspends.
   */
  override suspend fun insertAsync(entity: CourseDiscussion): Long {
    val _result = _dao.insertAsync(entity  )
    return _result
  }

  override fun insertList(entityList: List<CourseDiscussion>) {
    _dao.insertList(entityList  )
  }

  override fun updateList(entityList: List<CourseDiscussion>) {
    _dao.updateList(entityList  )
  }

  override fun update(entity: CourseDiscussion) {
    _dao.update(entity  )
  }

  override suspend fun insertListAsync(entityList: List<CourseDiscussion>) {
    _dao.insertListAsync(entityList  )
  }

  override suspend fun updateListAsync(entityList: List<CourseDiscussion>) {
    _dao.updateListAsync(entityList  )
  }
}
