/*
 * Wraps a CourseAssignmentSubmissionAttachmentDao and sends each overridden call, with the same
 * arguments, straight to _dao, returning its result unchanged. Single and list inserts, updates
 * and the replication hooks all run in the wrapped DAO, so their ordering, conflict handling and
 * threading are those of _dao.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment

import io.ktor.client.HttpClient

class CourseAssignmentSubmissionAttachmentDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseAssignmentSubmissionAttachmentDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : CourseAssignmentSubmissionAttachmentDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) = _dao.replicateOnNewNode(newNodeId)

    override suspend fun replicateOnChange() = _dao.replicateOnChange()

    /**
     * The suspending list insert passes the whole list to _dao in one call, so an empty list or a
     * failure is handled entirely by the wrapped DAO.
     */
    override suspend fun insertListAsync(entityList: List<CourseAssignmentSubmissionAttachment>) =
            _dao.insertListAsync(entityList)

    override fun insert(entity: CourseAssignmentSubmissionAttachment): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: CourseAssignmentSubmissionAttachment): Long =
            _dao.insertAsync(entity)

    override fun insertList(entityList: List<CourseAssignmentSubmissionAttachment>) =
            _dao.insertList(entityList)

    override fun updateList(entityList: List<CourseAssignmentSubmissionAttachment>) =
            _dao.updateList(entityList)

    override fun update(entity: CourseAssignmentSubmissionAttachment) = _dao.update(entity)
}
