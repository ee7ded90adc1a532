/*
 * Wraps a local EnrolmentRequestDao so some reads first pull matching rows from a remote endpoint
 * over HTTP, while writes and other reads go straight to the local DAO. Each remote pull builds a
 * GET request with the repository URL and path, a node id header and no-store cache control, and
 * JSON-encodes every argument as a query parameter. The response is then handed to the database to
 * store what it carries. hasPendingRequests pulls once and then queries locally, the flow method
 * attaches its pull through RepoDaoFlowHelper, and the paging method pulls for each page load and
 * reports whether pagination has ended.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.pagingSourceLoadParameters
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.RepoDaoFlowHelper
import com.mineza.door.http.RepositoryDaoWithFlowHelper
import com.mineza.door.paging.DoorRepositoryReplicatePullPagingSource
import com.mineza.door.paging.endOfPaginationReached
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.EnrolmentRequestAndCoursePic
import com.mineza.lib.db.composites.EnrolmentRequestAndPersonDetails
import com.mineza.lib.db.entities.EnrolmentRequest

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

class EnrolmentRequestDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: EnrolmentRequestDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String): EnrolmentRequestDao() , RepositoryDaoWithFlowHelper{
    /**
     * Built from _repo; its asRepoFlow takes the local flow plus the block that performs the
     * remote pull.
     */
    override val repoDaoFlowHelper: RepoDaoFlowHelper = RepoDaoFlowHelper(_repo)

    override suspend fun insert(enrolmentRequest: EnrolmentRequest) {
        // Sends no HTTP request; the local insert runs inside withRepoChangeMonitorAsync under the
        // table name "EnrolmentRequest", as updateStatus does.
        return _repo.withRepoChangeMonitorAsync("EnrolmentRequest") {_dao.insert(enrolmentRequest)
        }
    }

    override suspend fun findByClazzAndPerson(
        personUid: Long,
        clazzUid: Long,
        statusFilter: Int,
    ): List<EnrolmentRequest> {
        // Answered only from the local DAO, with no remote pull.
        return _dao.findByClazzAndPerson(personUid, clazzUid, statusFilter)
    }

    override suspend fun hasPendingRequests(personUid: Long, clazzUid: Long): Boolean {
        // Shadows the property with a local copy used by the HttpStatement below.
        val _httpClient = _httpClient
        val _path = "EnrolmentRequestDao/hasPendingRequests"
        try {
            val _requestBuilder = HttpRequestBuilder()
            _requestBuilder.setRepoUrl(_repo.config, _path)
            _requestBuilder.doorNodeIdHeader(_repo)
            // Marks the pull as not cacheable, so an HTTP cache between client and server does not
            // answer it.
            _requestBuilder.header("cache-control", "no-store")
            // Each argument is JSON-encoded before it becomes a query parameter; a Long such as 42
            // becomes the text 42.
            _requestBuilder.parameter("personUid",
                    _repo.config.json.encodeToString(Long.serializer(), personUid))
            _requestBuilder.parameter("clazzUid",
                    _repo.config.json.encodeToString(Long.serializer(), clazzUid))

            _requestBuilder.method = HttpMethod.Get
            val _statement = HttpStatement(_requestBuilder, _httpClient)
            val _response = _statement.execute()
            // Passes the response to the database together with the repository's Json instance, so
            // what it carries is stored before the local query runs.
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(e: Exception) {
            // Any exception, including a failed connection, is logged at verbose level and
            // swallowed, so the method still returns the local answer.
            Napier.v(throwable = e, tag = "DoorLog") { "Exception replicating http request for $_path on $_repo" }
        }
        // The result always comes from the local database, whether or not the pull above
        // succeeded.
        return _dao.hasPendingRequests(personUid, clazzUid)
    }

    override fun findRequestsForUserAsFlow(
        accountPersonUid: Long,
        statusFilter: Int,
    ): Flow<List<EnrolmentRequestAndCoursePic>> {
        // Returns the local query's flow wrapped by the helper; the lambda holds the remote pull,
        // and its failures are logged and not rethrown.
        return repoDaoFlowHelper.asRepoFlow(_dao.findRequestsForUserAsFlow(accountPersonUid, statusFilter)) {
            val _httpClient = _httpClient
            val _path = "EnrolmentRequestDao/findRequestsForUserAsFlow"
            try {
                val _requestBuilder = HttpRequestBuilder()
                _requestBuilder.setRepoUrl(_repo.config, _path)
                _requestBuilder.doorNodeIdHeader(_repo)
                _requestBuilder.header("cache-control", "no-store")
                _requestBuilder.parameter("accountPersonUid",
                        _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
                _requestBuilder.parameter("statusFilter",
                        _repo.config.json.encodeToString(Int.serializer(), statusFilter))

                _requestBuilder.method = HttpMethod.Get
                val _statement = HttpStatement(_requestBuilder, _httpClient)
                val _response = _statement.execute()
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
            } catch(e: Exception) {
                Napier.v(throwable = e, tag = "DoorLog") { "Exception replicating http request for $_path on $_repo" }
            }
        }
    }

    override suspend fun updateStatus(uid: Long, status: Int, updateTime: Long) {
        return _repo.withRepoChangeMonitorAsync("EnrolmentRequest") {_dao.updateStatus(uid, status, updateTime)
        }
    }

    override fun findPendingEnrolmentsForCourse(
        clazzUid: Long,
        includeDeleted: Boolean,
        statusFilter: Int,
        searchText: String,
        sortOrder: Int,
    ): PagingSource<Int, EnrolmentRequestAndPersonDetails> {
        // Combines the repository, the endpoint path, the local paging source for the same
        // arguments and a pull lambda whose parameter it carries the current load parameters.
        return DoorRepositoryReplicatePullPagingSource(_repo,
                "EnrolmentRequestDao/findPendingEnrolmentsForCourse",
                _dao.findPendingEnrolmentsForCourse(clazzUid, includeDeleted,
                    statusFilter, searchText, sortOrder)) {
            val _httpClient = _httpClient
            val _path = "EnrolmentRequestDao/findPendingEnrolmentsForCourse"
            try {
                val _requestBuilder = HttpRequestBuilder()
                _requestBuilder.setRepoUrl(_repo.config, _path)
                _requestBuilder.doorNodeIdHeader(_repo)
                _requestBuilder.header("cache-control", "no-store")
                _requestBuilder.parameter("clazzUid",
                        _repo.config.json.encodeToString(Long.serializer(), clazzUid))
                _requestBuilder.parameter("includeDeleted",
                        _repo.config.json.encodeToString(Boolean.serializer(), includeDeleted))
                _requestBuilder.parameter("statusFilter",
                        _repo.config.json.encodeToString(Int.serializer(), statusFilter))
                // Because searchText is JSON-encoded as a String, it is sent in quotes: abc is
                // sent as "abc".
                _requestBuilder.parameter("searchText",
                        _repo.config.json.encodeToString(String.serializer(), searchText))
                _requestBuilder.parameter("sortOrder",
                        _repo.config.json.encodeToString(Int.serializer(), sortOrder))
                // Adds the current page load's parameters, serializing the key as a nullable Int,
                // since the first load may have no key.
                _requestBuilder.pagingSourceLoadParameters(_repo.config.json,
                Int.serializer().nullable, it)
                _requestBuilder.method = HttpMethod.Get
                val _statement = HttpStatement(_requestBuilder, _httpClient)
                val _response = _statement.execute()
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
                // Reads from the response whether the server has no more rows, and returns that
                // flag to the paging source.
                val _endOfPaginationReached = _response.endOfPaginationReached()
                return@DoorRepositoryReplicatePullPagingSource _endOfPaginationReached
            } catch(e: Exception) {
                Napier.v(throwable = e, tag = "DoorLog") { "Exception replicating http request for $_path on $_repo" }
                // Unlike the other pulls, this one rethrows after logging, so the failure reaches
                // the paging source instead of being treated as a completed page.
                throw e
            }
        }
    }


}
