/*
 * Serves ClazzEnrolment queries and writes by layering remote pulls and change tracking over a
 * local ClazzEnrolmentDao, which runs the actual queries. Most reads simply forward to _dao. A few
 * first send an HTTP GET to the path "ClazzEnrolmentDao/<method name>", hand the response to
 * _db.onClientRepoDoorMessageHttpResponse, and only then run the local query, so the response is
 * processed against the database before the result is read. The two PagingSource methods give that
 * pull to DoorRepositoryReplicatePullPagingSource, together with the local paging source and a
 * lambda that fetches remotely. Every write runs inside withRepoChangeMonitor or its suspending
 * variant, tagged with the table name "ClazzEnrolment", and returns the DAO's own result.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.pagingSourceLoadParameters
import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.replicateHttpRequestOrThrow
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.paging.DoorRepositoryReplicatePullPagingSource
import com.mineza.door.paging.endOfPaginationReached
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.ClazzEnrolmentAndPerson
import com.mineza.lib.db.composites.ClazzEnrolmentAndPersonDetailDetails
import com.mineza.lib.db.composites.CourseNameAndPersonName
import com.mineza.lib.db.composites.PersonAndClazzMemberListDetails
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazz
import com.mineza.lib.db.entities.ClazzEnrolmentWithLeavingReason
import com.mineza.lib.db.entities.ClazzEnrolmentWithPerson
import com.mineza.lib.db.entities.xapi.ActorEntity

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Repository implementation for ClazzEnrolmentDao.
 */
class ClazzEnrolmentDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzEnrolmentDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String,
): ClazzEnrolmentDao() {

    /**
     * This list insert is declared without suspend in this class, so it uses the blocking
     * withRepoChangeMonitor wrapper rather than the Async one; the value of the wrapped lambda is
     * what the method returns.
     */
    override fun insertListAsync(entityList: List<ClazzEnrolment>) = _repo.withRepoChangeMonitor("ClazzEnrolment") {
        _dao.insertListAsync(entityList)
    }

    /**
     * Flow-returning reads like this one go straight to the local DAO with no remote request, so
     * they only reflect rows already present in _db.
     */
    override fun findAllEnrolmentsByPersonAndClazzUid(personUid: Long,
            clazzUid: Long): Flow<List<ClazzEnrolmentWithLeavingReason>> = _dao.findAllEnrolmentsByPersonAndClazzUid(personUid, clazzUid)

    /**
     * The remote request runs first and its response is applied to the local database; the
     * returned value then comes from _dao, never directly from the HTTP body.
     */
    override suspend fun findEnrolmentWithLeavingReason(enrolmentUid: Long): ClazzEnrolmentWithLeavingReason? {
        // The same string is used both as the path given to setRepoUrl and as the repoPath passed
        // to replicateHttpRequestCatchAndLog, so the two always change together.
        val _requestPath = "ClazzEnrolmentDao/findEnrolmentWithLeavingReason"
        _repo.replicateHttpRequestCatchAndLog(repoPath = _requestPath) {
            val _urlBuilder = HttpRequestBuilder()
            _urlBuilder.setRepoUrl(_repo.config, _requestPath)
            _urlBuilder.doorNodeIdHeader(_repo)
            // no-store is the standard HTTP directive telling caches not to keep the response, so
            // intermediate caches do not answer with a stored copy.
            _urlBuilder.header("cache-control", "no-store")
            // Each argument is JSON-encoded before it becomes a query parameter, so an
            // enrolmentUid of 42 is sent as the text 42.
            _urlBuilder.parameter("enrolmentUid", _repo.config.json.encodeToString(Long.serializer(), enrolmentUid))
            _urlBuilder.method = HttpMethod.Get
            // The response goes to onClientRepoDoorMessageHttpResponse inside also, so the
            // statement still evaluates to the response while its content is applied to _db before
            // the local query below.
            HttpStatement(_urlBuilder, _httpClient).execute().also {
                _db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
            }
        }

        // This runs after the pull block, so it sees whatever the response put into _db; if
        // nothing matches locally, the nullable result is null.
        return _dao.findEnrolmentWithLeavingReason(enrolmentUid)
    }

    /**
     * Suspending writes use withRepoChangeMonitorAsync with the same "ClazzEnrolment" tag, and the
     * DAO call runs inside that block.
     */
    override suspend fun updateDateLeftByUid(clazzEnrolmentUid: Long, endDate: Long,
            updateTime: Long) = _repo.withRepoChangeMonitorAsync("ClazzEnrolment") {
        _dao.updateDateLeftByUid(clazzEnrolmentUid, endDate, updateTime)
    }

    override suspend fun updateAsync(entity: ClazzEnrolment): Int = _repo.withRepoChangeMonitorAsync("ClazzEnrolment") {
        _dao.updateAsync(entity)
    }

    /**
     * This read is local only: both person uids pass through unchanged and nothing is requested
     * from the server.
     */
    override fun findAllClazzesByPersonWithClazz(accountPersonUid: Long,
            otherPersonUid: Long): Flow<List<ClazzEnrolmentAndPersonDetailDetails>> = _dao.findAllClazzesByPersonWithClazz(accountPersonUid, otherPersonUid)

    override fun findAllByPersonUid(personUid: Long): Flow<List<ClazzEnrolment>> = _dao.findAllByPersonUid(personUid)

    override suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long):
            List<ClazzEnrolmentWithClazz> = _dao.findAllClazzesByPersonWithClazzAsListAsync(personUid)

    override suspend fun getAllClazzEnrolledAtTimeAsync(clazzUid: Long, date: Long,
            roleFilter: Int, personUidFilter: Long): List<ClazzEnrolmentWithPerson> = _dao.getAllClazzEnrolledAtTimeAsync(clazzUid, date, roleFilter,
            personUidFilter)

    /**
     * This follows the same pull-then-read pattern as findEnrolmentWithLeavingReason, sending all
     * three arguments as query parameters before running the identical local query.
     */
    override suspend fun getAllEnrolmentsAtTimeByClazzAndPerson(clazzUid: Long,
            accountPersonUid: Long, time: Long): List<ClazzEnrolment> {
        val _requestPath = "ClazzEnrolmentDao/getAllEnrolmentsAtTimeByClazzAndPerson"
        _repo.replicateHttpRequestCatchAndLog(repoPath = _requestPath) {
            val _urlBuilder = HttpRequestBuilder()
            _urlBuilder.setRepoUrl(_repo.config, _requestPath)
            _urlBuilder.doorNodeIdHeader(_repo)
            _urlBuilder.header("cache-control", "no-store")
            // Long values encode as bare JSON numbers; for example, a clazzUid of 7 becomes
            // clazzUid=7 and a time of 5000 becomes time=5000.
            _urlBuilder.parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(), clazzUid))
            _urlBuilder.parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
            _urlBuilder.parameter("time", _repo.config.json.encodeToString(Long.serializer(), time))
            _urlBuilder.method = HttpMethod.Get
            HttpStatement(_urlBuilder, _httpClient).execute().also {
                _db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
            }
        }

        // The list comes only from _dao and its type is non-null, so no match gives an empty list
        // rather than null.
        return _dao.getAllEnrolmentsAtTimeByClazzAndPerson(clazzUid, accountPersonUid, time)
    }

    /**
     * findByUid and findByUidLive read only local rows and make no request, so findByUid returns
     * null for an enrolment not present in _db.
     */
    override suspend fun findByUid(uid: Long): ClazzEnrolment? = _dao.findByUid(uid)

    override fun findByUidLive(uid: Long): Flow<ClazzEnrolment> = _dao.findByUidLive(uid)

    /**
     * Returns a paging source whose local data comes from _dao.findByClazzUidAndRole, built here
     * with these exact arguments; the lambda repeats the same arguments in its request, so remote
     * pulls are made for the same query the local source shows.
     */
    override fun findByClazzUidAndRole(
        clazzUid: Long,
        roleId: Int,
        sortOrder: Int,
        searchText: String?,
        filter: Int,
        accountPersonUid: Long,
        currentTime: Long,
        permission: Long
    ): PagingSource<Int, PersonAndClazzMemberListDetails> {
        val _requestPath = "ClazzEnrolmentDao/findByClazzUidAndRole"
         // The local source is created eagerly from the method's arguments, while the lambda is
         // stored and invoked later by DoorRepositoryReplicatePullPagingSource with pagingParams.
         return DoorRepositoryReplicatePullPagingSource(_repo, _requestPath, _dao.findByClazzUidAndRole(clazzUid, roleId,
                sortOrder, searchText, filter, accountPersonUid, currentTime, permission)) { pagingParams ->
            _repo.replicateHttpRequestOrThrow(repoPath = _requestPath) {
                // This lambda uses replicateHttpRequestOrThrow, whereas the single-value pulls
                // above use the CatchAndLog variant.
                val _urlBuilder = HttpRequestBuilder()
                _urlBuilder.setRepoUrl(_repo.config, _requestPath)
                _urlBuilder.doorNodeIdHeader(_repo)
                _urlBuilder.header("cache-control", "no-store")
                _urlBuilder.parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(), clazzUid))
                _urlBuilder.parameter("roleId", _repo.config.json.encodeToString(Int.serializer(), roleId))
                _urlBuilder.parameter("sortOrder", _repo.config.json.encodeToString(Int.serializer(), sortOrder))
                // Nullable text uses String.serializer().nullable, so null is sent as the literal
                // JSON null and "ann" is sent as "ann" with its quotes; this keeps a missing
                // search distinct from the word null.
                _urlBuilder.parameter("searchText", _repo.config.json.encodeToString(String.serializer().nullable, searchText))
                _urlBuilder.parameter("filter", _repo.config.json.encodeToString(Int.serializer(), filter))
                _urlBuilder.parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
                _urlBuilder.parameter("currentTime", _repo.config.json.encodeToString(Long.serializer(), currentTime))
                _urlBuilder.parameter("permission", _repo.config.json.encodeToString(Long.serializer(), permission))
                // Adds the paging load parameters from pagingParams, encoding the Int? page key
                // with the same JSON instance so that a null key can be represented.
                _urlBuilder.pagingSourceLoadParameters(_repo.config.json, Int.serializer().nullable, pagingParams)
                _urlBuilder.method = HttpMethod.Get
                // The response is kept in a variable instead of chained with also because it is
                // used twice: once applied to _db and once checked for the end of pagination.
                val _response = HttpStatement(_urlBuilder, _httpClient).execute()
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
                // The lambda's result is endOfPaginationReached() for this response, evaluated
                // after the response has already been applied to the database.
                _response.endOfPaginationReached()
            }
        }
    }

    /**
     * This is the gradebook counterpart of findByClazzUidAndRole, with the same structure, but it
     * takes no permission argument, so neither the local query nor the request carries one.
     */
    override fun findByClazzUidAndRoleForGradebook(clazzUid: Long, roleId: Int, sortOrder: Int,
            searchText: String?, filter: Int, accountPersonUid: Long,
            currentTime: Long): PagingSource<Int, PersonAndClazzMemberListDetails> {
        val _requestPath = "ClazzEnrolmentDao/findByClazzUidAndRoleForGradebook"
         // The local paging source and the remote lambda again share one set of arguments; adding
         // a parameter to the DAO query means adding it in both places here.
         return DoorRepositoryReplicatePullPagingSource(_repo, _requestPath,
                 _dao.findByClazzUidAndRoleForGradebook(clazzUid, roleId, sortOrder, searchText,
                filter, accountPersonUid, currentTime)) { pagingParams ->
            _repo.replicateHttpRequestOrThrow(repoPath = _requestPath) {
                val _urlBuilder = HttpRequestBuilder()
                _urlBuilder.setRepoUrl(_repo.config, _requestPath)
                _urlBuilder.doorNodeIdHeader(_repo)
                _urlBuilder.header("cache-control", "no-store")
                _urlBuilder.parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(), clazzUid))
                _urlBuilder.parameter("roleId", _repo.config.json.encodeToString(Int.serializer(), roleId))
                _urlBuilder.parameter("sortOrder", _repo.config.json.encodeToString(Int.serializer(), sortOrder))
                // This uses the same nullable encoding as above, so a null searchText is sent as
                // the text null rather than left out.
                _urlBuilder.parameter("searchText", _repo.config.json.encodeToString(String.serializer().nullable, searchText))
                _urlBuilder.parameter("filter", _repo.config.json.encodeToString(Int.serializer(), filter))
                _urlBuilder.parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
                _urlBuilder.parameter("currentTime", _repo.config.json.encodeToString(Long.serializer(), currentTime))
                _urlBuilder.pagingSourceLoadParameters(_repo.config.json, Int.serializer().nullable, pagingParams)
                _urlBuilder.method = HttpMethod.Get
                val _response = HttpStatement(_urlBuilder, _httpClient).execute()
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
                _response.endOfPaginationReached()
            }
        }
    }

    /**
     * This read is local only, with explicit studentsLimit and studentsOffset instead of a
     * PagingSource; values such as 20 and 40 pass to _dao unchanged, and nothing is pulled from
     * the server first.
     */
    override suspend fun findActorEntitiesForGradebook(clazzUid: Long, roleId: Int,
            sortOrder: Int, searchText: String?, filter: Int, accountPersonUid: Long, currentTime: Long,
            studentsLimit: Int, studentsOffset: Int): List<ActorEntity> = _dao.findActorEntitiesForGradebook(clazzUid, roleId, sortOrder, searchText,
            filter, accountPersonUid, currentTime, studentsLimit, studentsOffset)

    override suspend fun findEnrolmentsAndPersonByClazzUidWithPermissionCheck(clazzUid: Long,
            accountPersonUid: Long): List<ClazzEnrolmentAndPerson> = _dao.findEnrolmentsAndPersonByClazzUidWithPermissionCheck(clazzUid, accountPersonUid)

    override suspend fun findByAccountPersonUidAndClazzUid(accountPersonUid: Long,
            clazzUid: Long): List<ClazzEnrolment> = _dao.findByAccountPersonUidAndClazzUid(accountPersonUid, clazzUid)

    override suspend fun findEnrolmentsByClazzUidAndRole(clazzUid: Long, accountPersonUid: Long,
            roleId: Int, permission: Long): List<ClazzEnrolment> = _dao.findEnrolmentsByClazzUidAndRole(clazzUid, accountPersonUid, roleId, permission)

    /**
     * This is another local-only list; it and the reads after it, up to the write methods, pass
     * their arguments to _dao one for one without any HTTP request.
     */
    override suspend fun findEnrolmentsByClazzUidAndRolePaged(clazzUid: Long, roleId: Int,
            sortOrder: Int, searchText: String?, filter: Int, accountPersonUid: Long,
            currentTime: Long, permission: Long, studentsLimit: Int, studentsOffset: Int): List<ClazzEnrolment> = _dao.findEnrolmentsByClazzUidAndRolePaged(clazzUid, roleId, sortOrder, searchText,
            filter, accountPersonUid, currentTime, permission, studentsLimit, studentsOffset)

    override suspend fun findAllEnrolmentsByClazzUidAndRole(clazzUid: Long, roleId: Int):
            List<ClazzEnrolment> = _dao.findAllEnrolmentsByClazzUidAndRole(clazzUid, roleId)

    /**
     * This update is non-suspending, so it uses withRepoChangeMonitor, and the Int the DAO returns
     * is passed back unchanged.
     */
    override fun updateClazzEnrolmentActiveForClazzEnrolment(clazzEnrolmentUid: Long, enrolled: Boolean,
            timeChanged: Long): Int = _repo.withRepoChangeMonitor("ClazzEnrolment") {
        _dao.updateClazzEnrolmentActiveForClazzEnrolment(clazzEnrolmentUid, enrolled, timeChanged)
    }

    /**
     * Both newRole and oldRole are handed to the DAO inside the suspending monitor, and the Int
     * result comes straight from _dao.updateClazzEnrolmentRole.
     */
    override suspend fun updateClazzEnrolmentRole(
        personUid: Long,
        clazzUid: Long,
        newRole: Int,
        oldRole: Int,
        updateTime: Long
    ): Int = _repo.withRepoChangeMonitorAsync("ClazzEnrolment") {
        _dao.updateClazzEnrolmentRole(personUid, clazzUid, newRole, oldRole, updateTime)
    }

    override suspend fun getClazzNameAndPersonName(personUid: Long,
            clazzUid: Long): CourseNameAndPersonName? = _dao.getClazzNameAndPersonName(personUid, clazzUid)

    override suspend fun findClazzEnrolmentEntitiesForPersonViewPermissionCheck(
        accountPersonUid: Long,
        otherPersonUid: Long
    ): List<ClazzEnrolment> = _dao.findClazzEnrolmentEntitiesForPersonViewPermissionCheck(accountPersonUid,
            otherPersonUid)

    override suspend fun findClazzEnrolmentEntityForClazzEnrolmentInviteUid(
        clazzEnrolmentInviteUid: Long
    ): ClazzEnrolment? = _dao.findClazzEnrolmentEntityForClazzEnrolmentInviteUid(clazzEnrolmentInviteUid)

    /**
     * Argument order matters here: the invite uid comes first and the enrolment uid second, as in
     * the DAO call, and both are Long, so swapping them would still compile.
     */
    override suspend fun updateClazzEnrolmentInviteUid(clazzEnrolmentInviteUid: Long, clazzEnrolmentUid: Long,
                                                       updateTime: Long) = _repo.withRepoChangeMonitorAsync("ClazzEnrolment") {
        _dao.updateClazzEnrolmentInviteUid(clazzEnrolmentInviteUid, clazzEnrolmentUid, updateTime)
    }

    /**
     * insert returns the Long from _dao.insert through the blocking wrapper, while insertAsync
     * below does the same with the suspending wrapper.
     */
    override fun insert(entity: ClazzEnrolment): Long = _repo.withRepoChangeMonitor("ClazzEnrolment") {
        _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: ClazzEnrolment): Long = _repo.withRepoChangeMonitorAsync("ClazzEnrolment") {
        _dao.insertAsync(entity)
    }

    /**
     * The list insert and the update below use the blocking wrapper and are not suspend functions,
     * so callers can use them outside a coroutine.
     */
    override fun insertList(entityList: List<ClazzEnrolment>) = _repo.withRepoChangeMonitor("ClazzEnrolment") {
        _dao.insertList(entityList)
    }

    override fun update(entity: ClazzEnrolment) = _repo.withRepoChangeMonitor("ClazzEnrolment") {
        _dao.update(entity)
    }
}
