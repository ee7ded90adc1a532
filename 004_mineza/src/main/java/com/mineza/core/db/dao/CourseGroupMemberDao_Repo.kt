/*
 * Wraps a CourseGroupMemberDao so that every call ends in the local _dao, with some queries first
 * pulling data from the server. Writes run the matching _dao method inside a repository change
 * monitor that is given the table name "CourseGroupMember". The two network-backed suspend queries
 * send an HTTP GET to a path named after the DAO method, pass the response to the database, and
 * then read the answer from the local _dao. The flow query wraps the local flow with
 * repoDaoFlowHelper and uses the same request as its block. A failed request is logged and the
 * local result is still returned.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.RepoDaoFlowHelper
import com.mineza.door.http.RepositoryDaoWithFlowHelper
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

class CourseGroupMemberDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CourseGroupMemberDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : CourseGroupMemberDao(), RepositoryDaoWithFlowHelper {

    /**
     * Created once from _repo. It is used only by findByCourseGroupSetAndClazzAsFlow, which passes
     * it the local flow and the request block.
     */
    override val repoDaoFlowHelper: RepoDaoFlowHelper = RepoDaoFlowHelper(_repo)

    /**
     * Reads only the local database with no HTTP request, so the result holds just the rows
     * already stored on this device.
     */
    override suspend fun findByGroupSetUidAsync(groupSetUid: Long): List<com.mineza.lib.db.entities.CourseGroupMember> =
            _dao.findByGroupSetUidAsync(groupSetUid)

    override suspend fun findByPersonUid(groupSetUid: Long, studentUid: Long): com.mineza.lib.db.entities.CourseGroupMember? =
            _dao.findByPersonUid(groupSetUid, studentUid)

    /**
     * Every write in this class passes the same table-name string to the monitor. The list is
     * handed to the local DAO unchanged inside the monitor block.
     */
    override suspend fun insertListAsync(entityList: List<com.mineza.lib.db.entities.CourseGroupMember>) = _repo.withRepoChangeMonitorAsync("CourseGroupMember") {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<com.mineza.lib.db.entities.CourseGroupMember>) = _repo.withRepoChangeMonitorAsync("CourseGroupMember") {
        _dao.updateListAsync(entityList)
    }

    override suspend fun findByCourseGroupSetAndClazz(cgsUid: Long, clazzUid: Long, time: Long, activeFilter: Int, accountPersonUid: Long): List<com.mineza.lib.db.entities.CourseGroupMemberAndName> {
        // The request is best effort. Any Exception thrown while building, sending or processing
        // it is caught below, so callers who are offline still get the local rows.
        try {
            val _response = _httpClient.get {
                // The DAO-and-method path is appended to the base URL from the repository config.
                // The server side must expose this exact path.
                setRepoUrl(_repo.config, "CourseGroupMemberDao/findByCourseGroupSetAndClazz")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                // Each argument is JSON-encoded with the repository's Json before it becomes a
                // query parameter. For example, a Long of 42 is sent as the text 42.
                parameter("cgsUid", _repo.config.json.encodeToString(Long.serializer(),cgsUid))
                parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(),clazzUid))
                parameter("time", _repo.config.json.encodeToString(Long.serializer(),time))
                parameter("activeFilter", _repo.config.json.encodeToString(Int.serializer(),activeFilter))
                parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(),accountPersonUid))
            }
            // This runs before the local query at the end of the method. That order means anything
            // it stores is in place before the return value is read.
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(e: Exception) {
            // The failure is only logged at verbose level under the DoorLog tag. Execution then
            // falls through to the local query.
            Napier.v(throwable = e, tag = "DoorLog") { "Replicate http request failed: CourseGroupMemberDao/findByCourseGroupSetAndClazz" }
        }
        // Reached whether the request succeeded or failed, so the return value always comes from
        // the local DAO.
        return _dao.findByCourseGroupSetAndClazz( cgsUid, clazzUid, time, activeFilter, accountPersonUid)
    }

    /**
     * The local flow is built right away with the same arguments. The block given to asRepoFlow
     * only sends the GET and handles the response, so collectors receive rows solely through the
     * local flow.
     */
    override fun findByCourseGroupSetAndClazzAsFlow(cgsUid: Long, clazzUid: Long, time: Long, activeFilter: Int, accountPersonUid: Long): Flow<List<com.mineza.lib.db.entities.CourseGroupMemberAndName>> = repoDaoFlowHelper.asRepoFlow(_dao.findByCourseGroupSetAndClazzAsFlow(cgsUid, clazzUid, time, activeFilter, accountPersonUid)) {
        try {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "CourseGroupMemberDao/findByCourseGroupSetAndClazzAsFlow")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                parameter("cgsUid", _repo.config.json.encodeToString(Long.serializer(),cgsUid))
                parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(),clazzUid))
                parameter("time", _repo.config.json.encodeToString(Long.serializer(),time))
                parameter("activeFilter", _repo.config.json.encodeToString(Int.serializer(),activeFilter))
                parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(),accountPersonUid))
            }
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(e: Exception) {
            Napier.v(throwable = e, tag = "DoorLog") { "Replicate http request failed: CourseGroupMemberDao/findByCourseGroupSetAndClazzAsFlow" }
        }
    }

    /**
     * Local read only, like the enrolment query below. Neither method contacts the server.
     */
    override suspend fun findByCourseGroupSetAndClazzAsFlowPersons(clazzUid: Long, cgsUid: Long): List<com.mineza.lib.db.composites.PersonAndPicture> =
            _dao.findByCourseGroupSetAndClazzAsFlowPersons(clazzUid, cgsUid)

    override suspend fun findByCourseGroupSetAndClazzAsFlowEnrolments(clazzUid: Long, cgsUid: Long): List<com.mineza.lib.db.entities.ClazzEnrolment> =
            _dao.findByCourseGroupSetAndClazzAsFlowEnrolments(clazzUid, cgsUid)

    /**
     * The upsert uses the same monitor wrapper and table name as the insert and update methods.
     */
    override suspend fun upsertListAsync(list: List<com.mineza.lib.db.entities.CourseGroupMember>) = _repo.withRepoChangeMonitorAsync("CourseGroupMember") {
        _dao.upsertListAsync(list)
    }

    /**
     * Follows the same fetch-then-read-locally pattern as findByCourseGroupSetAndClazz. Here
     * groupNum is encoded as an Int, so a group number of 2 is sent as 2.
     */
    override suspend fun findByCourseGroupSetAndGroupNumAsync(courseGroupSetUid: Long, groupNum: Int, clazzUid: Long, assignmentUid: Long, accountPersonUid: Long): List<com.mineza.lib.db.composites.CourseGroupMemberAndPerson> {
        try {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "CourseGroupMemberDao/findByCourseGroupSetAndGroupNumAsync")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                parameter("courseGroupSetUid", _repo.config.json.encodeToString(Long.serializer(),courseGroupSetUid))
                parameter("groupNum", _repo.config.json.encodeToString(Int.serializer(),groupNum))
                parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(),clazzUid))
                parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(),assignmentUid))
                parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(),accountPersonUid))
            }
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(e: Exception) {
            Napier.v(throwable = e, tag = "DoorLog") { "Replicate http request failed: CourseGroupMemberDao/findByCourseGroupSetAndGroupNumAsync" }
        }
        return _dao.findByCourseGroupSetAndGroupNumAsync( courseGroupSetUid, groupNum, clazzUid, assignmentUid, accountPersonUid)
    }

    /**
     * Uses the non-suspending monitor and returns the Long produced by _dao.insert.
     */
    override fun insert(entity: com.mineza.lib.db.entities.CourseGroupMember): Long {
        return _repo.withRepoChangeMonitor("CourseGroupMember") {
            _dao.insert(entity)
        }
    }

    /**
     * The suspending form of insert, which returns the same Long from _dao.insertAsync.
     */
    override suspend fun insertAsync(entity: com.mineza.lib.db.entities.CourseGroupMember): Long {
        return _repo.withRepoChangeMonitorAsync("CourseGroupMember") {
            _dao.insertAsync(entity)
        }
    }

    /**
     * A blocking list insert that goes through the non-suspending monitor. Use it only outside
     * coroutines; in a coroutine, insertListAsync is the non-blocking choice.
     */
    override fun insertList(entityList: List<com.mineza.lib.db.entities.CourseGroupMember>) = _repo.withRepoChangeMonitor("CourseGroupMember") {
        _dao.insertList(entityList)
    }

    /**
     * A synchronous single-row update that is wrapped the same way as insert.
     */
    override fun update(entity: com.mineza.lib.db.entities.CourseGroupMember) = _repo.withRepoChangeMonitor("CourseGroupMember") {
        _dao.update(entity)
    }

}
