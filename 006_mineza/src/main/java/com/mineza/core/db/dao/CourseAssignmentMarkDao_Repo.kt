/*
 * Wraps a CourseAssignmentMarkDao so the repository layer can hand out the same DAO type. Each
 * overridden method passes its arguments unchanged to _dao and returns its result, and none of
 * them makes a network call. Reads, inserts, updates and the two replication hooks therefore
 * behave exactly as they do in the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.CourseAssignmentMark

import io.ktor.client.HttpClient

class CourseAssignmentMarkDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseAssignmentMarkDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : CourseAssignmentMarkDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) = _dao.replicateOnNewNode(newNodeId)

    override suspend fun replicateOnChange() = _dao.replicateOnChange()

    /**
     * The live data returned is the wrapped DAO's own object, so observers see whatever _dao emits
     * for that assignment and submitter pair.
     */
    override fun getMarkOfAssignmentForSubmitterLiveData(assignmentUid: Long,
            submitterUid: Long): DoorLiveData<CourseAssignmentMark?> {
        val _result = _dao.getMarkOfAssignmentForSubmitterLiveData(assignmentUid, submitterUid)
        return _result
    }

    override fun getMarkOfAssignmentForStudent(assignmentUid: Long, submitterUid: Long):
            CourseAssignmentMark? {
        val _result = _dao.getMarkOfAssignmentForStudent(assignmentUid, submitterUid)
        return _result
    }

    /**
     * The returned id is whatever _dao computes from the assignment and current submitter; nothing
     * here checks or adjusts it.
     */
    override suspend fun findNextSubmitterToMarkForAssignment(assignmentUid: Long,
            submitterUid: Long): Long = _dao.findNextSubmitterToMarkForAssignment(assignmentUid,
            submitterUid)

    override fun insert(entity: CourseAssignmentMark): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: CourseAssignmentMark): Long = _dao.insertAsync(entity)

    override fun insertList(entityList: List<CourseAssignmentMark>) = _dao.insertList(entityList)

    override fun updateList(entityList: List<CourseAssignmentMark>) = _dao.updateList(entityList)

    override fun update(entity: CourseAssignmentMark) = _dao.update(entity)
}
