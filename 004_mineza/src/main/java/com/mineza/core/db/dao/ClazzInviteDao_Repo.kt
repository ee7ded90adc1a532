/*
 * Wraps a local ClazzInviteDao so that most reads first try to pull matching rows from a remote
 * endpoint over HTTP and then answer from the local database. Writes go straight to the local DAO
 * inside a change monitor tagged with the "ClazzInvite" table. Each pull is a GET to a path under
 * the repository config, carries the node id header and "no-store", and sends every argument
 * JSON-encoded as a query parameter. The response is handed to the database to apply before the
 * local query runs. Flow and paging queries pass the pull as a lambda to helper objects, together
 * with the local source.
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
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.ClazzInviteAndClazz
import com.mineza.lib.db.composites.ClazzInviteWithTimeZone
import com.mineza.lib.db.entities.ClazzInvite

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Every overridden query is finally answered by _dao, and _db is what server responses are applied
 * to.
 */
class ClazzInviteDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzInviteDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : ClazzInviteDao(), RepositoryDaoWithFlowHelper {

    /**
     * Built from the same repository; only the Flow query uses it, to pair the local Flow with a
     * remote pull.
     */
    override val repoDaoFlowHelper: RepoDaoFlowHelper = RepoDaoFlowHelper(_repo)

    override suspend fun replace(entity: ClazzInvite): Long {
        // The DAO call runs inside the monitor block, and the block's result is what replace
        // returns.
        return _repo.withRepoChangeMonitorAsync("ClazzInvite") {
            this._dao.replace(entity)
        }
    }

    override suspend fun insertAll(entity: List<ClazzInvite>) {
        _repo.withRepoChangeMonitorAsync("ClazzInvite") {
            this._dao.insertAll(entity)
        }
    }

    override suspend fun findInviteAsync(): List<ClazzInvite> {
        // Pull from the server first; on failure only log and fall back to local data
        try {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "ClazzInviteDao/findInviteAsync")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
            }
            // Applying the response here, before the local query below, lets rows sent back by the
            // server show up in that query's result.
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(_e: Exception) {
            Napier.v(throwable = _e, tag = "DoorLog") { "${_repo::class.simpleName}." +
                    "ClazzInviteDao/findInviteAsync failed" }
        }

        // When the pull failed this still returns whatever is stored locally, which may be an
        // empty list.
        return _dao.findInviteAsync()
    }

    override suspend fun findClazzInviteEntityForInviteToken(inviteTokenUid: String): ClazzInviteWithTimeZone? {
        try {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "ClazzInviteDao/findClazzInviteEntityForInviteToken")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                // The token is JSON-encoded first, so a token abc is sent with its surrounding
                // quotes as "abc".
                parameter("inviteTokenUid", _repo.config.json.encodeToString(String.serializer(), inviteTokenUid))
            }
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(_e: Exception) {
            Napier.v(throwable = _e, tag = "DoorLog") { "${_repo::class.simpleName}." +
                    "ClazzInviteDao/findClazzInviteEntityForInviteToken failed" }
        }

        // Gives null when no local row matches the token, whether or not the pull succeeded.
        return _dao.findClazzInviteEntityForInviteToken(inviteTokenUid=inviteTokenUid)
    }

    override fun findClazzInviteEntityForInviteTokenAsFlow(inviteTokenUid: String): Flow<ClazzInviteAndClazz?> {
        // The local Flow is the first argument; the lambda only performs the pull and logs any
        // failure instead of throwing it into the helper.
        return repoDaoFlowHelper.asRepoFlow(_dao.findClazzInviteEntityForInviteTokenAsFlow(inviteTokenUid=inviteTokenUid)) {
        try {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "ClazzInviteDao/findClazzInviteEntityForInviteTokenAsFlow")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                parameter("inviteTokenUid", _repo.config.json.encodeToString(String.serializer(), inviteTokenUid))
            }
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(_e: Exception) {
            Napier.v(throwable = _e, tag = "DoorLog") { "${_repo::class.simpleName}." +
                    "ClazzInviteDao/findClazzInviteEntityForInviteTokenAsFlow failed" }
        }

        }
    }

    /**
     * Although this changes data, a GET with the new values is sent first. A failed request is
     * only logged and the local update still runs.
     */
    override suspend fun updateInviteStatus(status: Int, ciUid: Long, updateTime: Long) {
        try {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "ClazzInviteDao/updateInviteStatus")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                // Numbers are JSON-encoded too, so a status of 2 is sent as the text 2.
                parameter("status", _repo.config.json.encodeToString(Int.serializer(), status))
                parameter("ciUid", _repo.config.json.encodeToString(Long.serializer(), ciUid))
                parameter("updateTime", _repo.config.json.encodeToString(Long.serializer(), updateTime))
            }
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(_e: Exception) {
            Napier.v(throwable = _e, tag = "DoorLog") { "${_repo::class.simpleName}." +
                    "ClazzInviteDao/updateInviteStatus failed" }
        }

        // The local update happens after the server call and is tagged for the change monitor like
        // the other writes.
        _repo.withRepoChangeMonitorAsync("ClazzInvite") {
            this._dao.updateInviteStatus(status=status, ciUid=ciUid, updateTime=updateTime)
        }
    }

    override fun findPendingInviteByPersonUid(ciPersonUid: Long, clazzUid: Long,
            currentTime: Long): PagingSource<Int, ClazzInvite> {
        // The paging source gets the repository, the endpoint path and the local PagingSource. The
        // lambda receives the load parameters for each page pulled.
        return DoorRepositoryReplicatePullPagingSource(_repo, "ClazzInviteDao/findPendingInviteByPersonUid",
                _dao.findPendingInviteByPersonUid(ciPersonUid, clazzUid, currentTime)) { _pagingParams ->
            // Unlike the other queries, a failed pull is rethrown to the paging source
            try {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "ClazzInviteDao/findPendingInviteByPersonUid")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                parameter("ciPersonUid", _repo.config.json.encodeToString(Long.serializer(), ciPersonUid))
                parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(), clazzUid))
                parameter("currentTime", _repo.config.json.encodeToString(Long.serializer(), currentTime))
                // Adds the page key (a nullable Int) and load size from the paging parameters, so
                // the server can answer for the requested page.
                pagingSourceLoadParameters(_repo.config.json,
                        Int.serializer().nullable, _pagingParams)
            }
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
            // As the last expression of the try, this value tells the paging source whether the
            // server reported the end of pagination.
            _response.endOfPaginationReached()
        }catch(_e: Exception) {
            Napier.v(throwable = _e, tag = "DoorLog") { "${_repo::class.simpleName}." +
                    "ClazzInviteDao/findPendingInviteByPersonUid failed" }
            throw _e
        }

        }
    }

    /**
     * No server call is made; the count of changed rows comes from the local DAO inside the change
     * monitor.
     */
    override suspend fun updateClazzInviteToRevokeInvite(inviteContact: String): Int {
        return _repo.withRepoChangeMonitorAsync("ClazzInvite") {
            this._dao.updateClazzInviteToRevokeInvite(inviteContact)
        }
    }

    override suspend fun findClazzInviteFromContact(inviteContact: String): ClazzInvite? {
        // Purely local: no pull and no change monitor, since nothing is written.
        return _dao.findClazzInviteFromContact(inviteContact)
    }

    /**
     * The non-suspending insert uses the blocking variant of the change monitor; the async insert
     * below uses the suspending one.
     */
    override fun insert(entity: ClazzInvite): Long {
        return _repo.withRepoChangeMonitor("ClazzInvite") {
            this._dao.insert(entity)
        }
    }

    override suspend fun insertAsync(entity: ClazzInvite): Long {
        return _repo.withRepoChangeMonitorAsync("ClazzInvite") {
            this._dao.insertAsync(entity)
        }
    }

    /**
     * The whole list is inserted in one monitored block rather than one block per entity.
     */
    override fun insertList(entityList: List<ClazzInvite>) {
        _repo.withRepoChangeMonitor("ClazzInvite") {
            this._dao.insertList(entityList)
        }
    }

    /**
     * Like the other writes, the update goes only to the local DAO, with no request to the server.
     */
    override fun update(entity: ClazzInvite) {
        _repo.withRepoChangeMonitor("ClazzInvite") {
            this._dao.update(entity)
        }
    }

}
