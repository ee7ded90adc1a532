/*
 * Wraps a CourseAssignmentSubmissionDao and passes every query, count, insert, update and
 * replication call straight to _dao, with the same arguments and the result returned unchanged. No
 * method here adds caching, network work or state of its own, so behaviour, threading and errors
 * are whatever _dao provides.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData

import io.ktor.client.HttpClient

/**
 * Extends the abstract DAO, so it can stand in wherever a CourseAssignmentSubmissionDao is
 * expected.
 */
class CourseAssignmentSubmissionDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val _dao: CourseAssignmentSubmissionDao, val _httpClient: HttpClient,
				val _clientId: Long, val _endpoint: String): CourseAssignmentSubmissionDao() {

	/**
	 * Both replication hooks delegate directly, so any work for the new node id is done by _dao.
	 */
	override suspend fun replicateOnNewNode(newNodeId: Long) {
		_dao.replicateOnNewNode(newNodeId)
	}

	override suspend fun replicateOnChange() {
		_dao.replicateOnChange()
	}

	override suspend fun insertListAsync(entityList: List<com.mineza.lib.db.entities.CourseAssignmentSubmission>) {
		_dao.insertListAsync(entityList)
	}

	/**
	 * Returns the wrapped DAO's Int-keyed paged source factory itself, so paging and invalidation
	 * come from _dao.
	 */
	override fun getAllSubmissionsFromSubmitter(assignmentUid: Long, submitterUid: Long): DoorDataSourceFactory<Int, com.mineza.lib.db.entities.CourseAssignmentSubmissionWithAttachment> {
		return _dao.getAllSubmissionsFromSubmitter(assignmentUid, submitterUid)
	}

	override suspend fun countFileSubmissionFromStudent(assignmentUid: Long, submitterUid: Long): Int {
		return _dao.countFileSubmissionFromStudent(assignmentUid, submitterUid)
	}

	override suspend fun countSubmissionsFromSubmitter(assignmentUid: Long, submitterUid: Long): Int {
		return _dao.countSubmissionsFromSubmitter(assignmentUid, submitterUid)
	}

	/**
	 * The live data object is passed through as it is, and observers see only what _dao's live
	 * data emits.
	 */
	override fun getStatusOfAssignmentForSubmitter(assignmentUid: Long, submitterUid: Long): DoorLiveData<Int> {
		return _dao.getStatusOfAssignmentForSubmitter(assignmentUid, submitterUid)
	}

	/**
	 * Takes the submitter first and then the assignment, the reverse of the count methods above,
	 * and forwards them in that same order.
	 */
	override suspend fun findLastSubmissionFromStudent(submitterUid: Long, assignmentUid: Long): com.mineza.lib.db.entities.CourseAssignmentSubmission? {
		return _dao.findLastSubmissionFromStudent(submitterUid, assignmentUid)
	}

	override fun checkNoSubmissionsMade(assignmentUid: Long): DoorLiveData<Boolean> {
		return _dao.checkNoSubmissionsMade(assignmentUid)
	}

	override fun insert(entity: com.mineza.lib.db.entities.CourseAssignmentSubmission): Long {
		return _dao.insert(entity)
	}

	override suspend fun insertAsync(entity: com.mineza.lib.db.entities.CourseAssignmentSubmission): Long {
		return _dao.insertAsync(entity)
	}

	override fun insertList(entityList: List<com.mineza.lib.db.entities.CourseAssignmentSubmission>) {
		_dao.insertList(entityList)
	}

	override fun updateList(entityList: List<com.mineza.lib.db.entities.CourseAssignmentSubmission>) {
		_dao.updateList(entityList)
	}

	override fun update(entity: com.mineza.lib.db.entities.CourseAssignmentSubmission) {
		_dao.update(entity)
	}

}
