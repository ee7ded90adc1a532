/*
 * Implements CourseAssignmentSubmissionAttachmentDao by passing each call straight to the wrapped
 * _dao and returning its result unchanged, so inserts, updates and replication triggers all run
 * against that one DAO. The constructor also keeps the database, repository, HTTP client, client
 * id and endpoint alongside it.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment

import io.ktor.client.HttpClient

/**
 * No override adds checks, so conflict handling and threading are whatever _dao does.
 */
class CourseAssignmentSubmissionAttachmentDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseAssignmentSubmissionAttachmentDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : CourseAssignmentSubmissionAttachmentDao(){
  /**
   * newNodeId is forwarded exactly as given.
   */
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override suspend fun insertListAsync(entityList: List<CourseAssignmentSubmissionAttachment>) {
    _dao.insertListAsync(entityList)
  }

  override fun insert(entity: CourseAssignmentSubmissionAttachment): Long  {
    return _dao.insert(entity)
  }

  override suspend fun insertAsync(entity: CourseAssignmentSubmissionAttachment): Long {
    return _dao.insertAsync(entity)
  }

  override fun insertList(entityList: List<CourseAssignmentSubmissionAttachment>) {
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<CourseAssignmentSubmissionAttachment>) {
    _dao.updateList(entityList)
  }

  override fun update(entity: CourseAssignmentSubmissionAttachment) {
    _dao.update(entity)
  }
}
