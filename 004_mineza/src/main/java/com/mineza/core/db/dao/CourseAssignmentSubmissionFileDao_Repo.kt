/*
 * Wraps a local CourseAssignmentSubmissionFileDao so that its reads and writes go through a
 * DoorDatabaseRepository. Every write forwards to _dao inside withRepoChangeMonitor or its suspend
 * counterpart, tagged with the "CourseAssignmentSubmissionFile" table name. Two of the flow
 * queries pass the local query flow to repoDaoFlowHelper along with a block that GETs the same
 * query from the server and hands the response to the local database. getBySubmissionUid returns
 * the local flow unchanged, and the constructor's _repo, _db and _httpClient are shared by all
 * these paths.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.RepoDaoFlowHelper
import com.mineza.door.http.RepositoryDaoWithFlowHelper
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.CourseAssignmentSubmissionFileAndTransferJob
import com.mineza.lib.db.entities.CourseAssignmentSubmissionFile

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

/**
 * Subclasses the abstract DAO so it can stand in for it wherever that DAO is expected, and each
 * override forwards to _dao.
 */
class CourseAssignmentSubmissionFileDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseAssignmentSubmissionFileDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : CourseAssignmentSubmissionFileDao(), RepositoryDaoWithFlowHelper {

    /**
     * Built once from _repo and used by both of the server-backed flow queries.
     */
    override val repoDaoFlowHelper: RepoDaoFlowHelper = RepoDaoFlowHelper(_repo)

    override suspend fun insertListAsync(entityList: List<CourseAssignmentSubmissionFile>) {
        _repo.withRepoChangeMonitorAsync(
                "CourseAssignmentSubmissionFile") {
        _dao.insertListAsync(entityList) }
    }

    /**
     * Reads only the local database, and no server request is made for this query.
     */
    override fun getBySubmissionUid(submissionUid: Long): Flow<List<CourseAssignmentSubmissionFileAndTransferJob>> {
        val _result = _dao.getBySubmissionUid(submissionUid)
        return _result
    }

    override fun getByAssignmentUidAndPersonUid(accountPersonUid: Long, assignmentUid: Long):
            Flow<List<CourseAssignmentSubmissionFileAndTransferJob>> {
        // The returned flow is built by asRepoFlow from the local query flow, paired with a block
        // that requests the same query from the server.
        return repoDaoFlowHelper.asRepoFlow(_dao.getByAssignmentUidAndPersonUid(accountPersonUid, assignmentUid)) {
            _repo.replicateHttpRequestCatchAndLog(repoPath = "CourseAssignmentSubmissionFileDao/getByAssignmentUidAndPersonUid") {
                // The URL path repeats the repoPath string given just above, in the form
                // "DaoName/methodName".
                val _response = _httpClient.get {
                    setRepoUrl(_repo.config, "CourseAssignmentSubmissionFileDao/getByAssignmentUidAndPersonUid")
                    doorNodeIdHeader(_repo)
                    // Standard HTTP header telling caches not to store the response.
                    header("cache-control", "no-store")
                    // Each Long is sent as its JSON text through the repo's Json config, so an
                    // accountPersonUid of 42 becomes the query value "42".
                    parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
                    parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(), assignmentUid))
                }
                // The server response is handed to the local database, decoded with the same Json
                // config that encoded the parameters.
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
            }
        }
    }

    /**
     * Follows the same pattern as getByAssignmentUidAndPersonUid, with submitterUid in place of
     * accountPersonUid.
     */
    override fun getAllSubmissionFilesFromSubmitterAsFlow(submitterUid: Long, assignmentUid: Long): Flow<List<CourseAssignmentSubmissionFileAndTransferJob>> {
        return repoDaoFlowHelper.asRepoFlow(_dao.getAllSubmissionFilesFromSubmitterAsFlow(submitterUid, assignmentUid)) {
            _repo.replicateHttpRequestCatchAndLog(repoPath = "CourseAssignmentSubmissionFileDao/getAllSubmissionFilesFromSubmitterAsFlow") {
                val _response = _httpClient.get {
                    setRepoUrl(_repo.config, "CourseAssignmentSubmissionFileDao/getAllSubmissionFilesFromSubmitterAsFlow")
                    doorNodeIdHeader(_repo)
                    header("cache-control", "no-store")
                    parameter("submitterUid", _repo.config.json.encodeToString(Long.serializer(), submitterUid))
                    parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(), assignmentUid))

                }
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
            }
        }

    }

    /**
     * Like the other writes, the DAO call runs inside the change-monitor block for this table, and
     * no value is returned.
     */
    override suspend fun updateUri(casaUid: Long, uri: String, updateTime: Long) {
        _repo.withRepoChangeMonitorAsync(
                "CourseAssignmentSubmissionFile") {
        _dao.updateUri(casaUid, uri, updateTime) }
    }

    override suspend fun setDeleted(
        casaUid: Long,
        deleted: Boolean,
        updateTime: Long
    ) {
        _repo.withRepoChangeMonitorAsync(
                "CourseAssignmentSubmissionFile") {
        _dao.setDeleted(casaUid, deleted, updateTime) }
    }

    /**
     * Blocking variant, where the Long from _dao.insert is passed back through
     * withRepoChangeMonitor as this method's result.
     */
    override fun insert(entity: CourseAssignmentSubmissionFile): Long {
        return _repo.withRepoChangeMonitor(
                "CourseAssignmentSubmissionFile") {
        _dao.insert(entity) }
    }

    override suspend fun insertAsync(entity: CourseAssignmentSubmissionFile): Long {
        return _repo.withRepoChangeMonitorAsync(
                "CourseAssignmentSubmissionFile") {
        _dao.insertAsync(entity) }
    }

    override fun insertList(entityList: List<CourseAssignmentSubmissionFile>) {
        _repo.withRepoChangeMonitor(
                "CourseAssignmentSubmissionFile") {
        _dao.insertList(entityList) }
    }

    /**
     * Non-suspending, like insert and insertList, so it uses withRepoChangeMonitor rather than the
     * async version.
     */
    override fun update(entity: CourseAssignmentSubmissionFile) {
        _repo.withRepoChangeMonitor(
                "CourseAssignmentSubmissionFile") { _dao.update(entity) }
    }
}
