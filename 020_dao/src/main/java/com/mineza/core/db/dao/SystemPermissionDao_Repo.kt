/*
 * Serves SystemPermission queries by combining the local SystemPermissionDao with a remote server
 * reached through the Ktor HttpClient. Every query except findByPersonUid sends a GET to a path
 * named "SystemPermissionDao/" plus the method name, and passes the response to
 * replicateHttpResponse so the returned rows are written into db. Suspend queries do this in order
 * on each call: fetch first, then answer from dao. Flow queries hand the same fetch, as a block,
 * to FlowHelper.asRepoFlow together with the local DAO flow. Exceptions from the request or
 * replication are caught inside each fetch, so a failure does not stop the local result being
 * returned.
 */
package com.mineza.core.db.dao

import com.mineza.datalayer.AppRepository
import com.mineza.datalayer.database.AppDatabase
import com.mineza.datalayer.flow.FlowHelper
import com.mineza.datalayer.http.addNodeHeaders
import com.mineza.datalayer.http.setRepoEndpoint
import com.mineza.datalayer.replication.replicateHttpResponse
import com.mineza.datalayer.replication.withRepoChangeMonitor
import com.mineza.lib.db.composites.PermissionPair
import com.mineza.lib.db.composites.PersonPermissionDetails
import com.mineza.lib.db.entities.SystemPermission
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

/**
 * db receives replicated rows, dao serves every read and the insert, and repo supplies the config
 * (endpoint and JSON instance) and the node headers.
 */
class SystemPermissionDao_Repo(
    val db: AppDatabase,
    val repo: AppRepository,
    val dao: SystemPermissionDao,
    val httpClient: HttpClient,
    clientId: Long,
    endpoint: String,
) : SystemPermissionDao() {

    /**
     * A single FlowHelper built from repo, shared by all the Flow-returning methods.
     */
    private val flowHelper = FlowHelper(repo)

    override fun findByPersonUidLive(personUid: Long): Flow<SystemPermission?> {
        // The lambda is the remote fetch; it catches its own exceptions, so a failed request does
        // not end the returned flow with an error.
        return flowHelper.asRepoFlow(dao.findByPersonUidLive(personUid)) {
            val repoPath = "SystemPermissionDao/findByPersonUidLive"
            try {
                val response = httpClient.get {
                    // The URL is built from repo.config and repoPath, so the server must expose a
                    // route with this exact DAO-and-method path.
                    setRepoEndpoint(this, repo.config, repoPath)
                    addNodeHeaders(this, repo)
                    // no-store tells HTTP caches not to keep the response, so each fetch asks the
                    // server for current rows.
                    header("cache-control", "no-store")
                    // Each argument is JSON-encoded before being sent: personUid 42 becomes the
                    // query value "42".
                    parameter("personUid", repo.config.json.encodeToString(Long.serializer(), personUid))
                }
                // Writes the fetched entities into db, where the local query in the wrapped flow
                // can see them.
                replicateHttpResponse(db, response, repo.config.json)
            } catch (e: Exception) {
                // Network and parse exceptions stop here and do not reach the flow's collector.
                io.a.a.a.f.a.a(e, "DoorLog") { "$repo: exception replicating $repoPath" }
            }
        }
    }

    /**
     * Reads the local database only; unlike the other queries it makes no server request.
     */
    override suspend fun findByPersonUid(personUid: Long): SystemPermission? {
        return dao.findByPersonUid(personUid)
    }

    // Pulls the matching rows from the server into the local database first; a failed
    // request is only logged and the answer always comes from the local DAO.
    override suspend fun personHasSystemPermission(accountPersonUid: Long, permission: Long): Boolean {
        val repoPath = "SystemPermissionDao/personHasSystemPermission"
        try {
            val response = httpClient.get {
                setRepoEndpoint(this, repo.config, repoPath)
                addNodeHeaders(this, repo)
                header("cache-control", "no-store")
                // The query parameter is named accountPersonUid here but personUid in the Live
                // variant, matching each method's own argument names.
                parameter("accountPersonUid", repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("permission", repo.config.json.encodeToString(Long.serializer(), permission))
            }
            replicateHttpResponse(db, response, repo.config.json)
        } catch (e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog") { "$repo: exception replicating $repoPath" }
        }
        // Runs after the fetch attempt whether or not it succeeded, so the result can be stale
        // when offline.
        return dao.personHasSystemPermission(accountPersonUid, permission)
    }

    override fun personHasSystemPermissionLive(personUid: Long, permission: Long): Flow<Boolean> {
        return flowHelper.asRepoFlow(dao.personHasSystemPermissionLive(personUid, permission)) {
            val repoPath = "SystemPermissionDao/personHasSystemPermissionLive"
            try {
                val response = httpClient.get {
                    setRepoEndpoint(this, repo.config, repoPath)
                    addNodeHeaders(this, repo)
                    header("cache-control", "no-store")
                    parameter("personUid", repo.config.json.encodeToString(Long.serializer(), personUid))
                    parameter("permission", repo.config.json.encodeToString(Long.serializer(), permission))
                }
                replicateHttpResponse(db, response, repo.config.json)
            } catch (e: Exception) {
                io.a.a.a.f.a.a(e, "DoorLog") { "$repo: exception replicating $repoPath" }
            }
        }
    }

    /**
     * Same fetch-then-observe pattern as the two-argument queries, sending both permission values
     * with the person uid.
     */
    override fun personHasSystemPermissionPairLive(personUid: Long, firstPermission: Long, secondPermission: Long): Flow<PermissionPair?> {
        return flowHelper.asRepoFlow(dao.personHasSystemPermissionPairLive(personUid, firstPermission, secondPermission)) {
            val repoPath = "SystemPermissionDao/personHasSystemPermissionPairLive"
            try {
                val response = httpClient.get {
                    setRepoEndpoint(this, repo.config, repoPath)
                    addNodeHeaders(this, repo)
                    header("cache-control", "no-store")
                    parameter("personUid", repo.config.json.encodeToString(Long.serializer(), personUid))
                    parameter("firstPermission", repo.config.json.encodeToString(Long.serializer(), firstPermission))
                    parameter("secondPermission", repo.config.json.encodeToString(Long.serializer(), secondPermission))
                }
                replicateHttpResponse(db, response, repo.config.json)
            } catch (e: Exception) {
                io.a.a.a.f.a.a(e, "DoorLog") { "$repo: exception replicating $repoPath" }
            }
        }
    }

    override suspend fun personHasSystemPermissionPair(accountPersonUid: Long, firstPermission: Long, secondPermission: Long): PermissionPair? {
        val repoPath = "SystemPermissionDao/personHasSystemPermissionPair"
        try {
            val response = httpClient.get {
                setRepoEndpoint(this, repo.config, repoPath)
                addNodeHeaders(this, repo)
                header("cache-control", "no-store")
                parameter("accountPersonUid", repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("firstPermission", repo.config.json.encodeToString(Long.serializer(), firstPermission))
                parameter("secondPermission", repo.config.json.encodeToString(Long.serializer(), secondPermission))
            }
            replicateHttpResponse(db, response, repo.config.json)
        } catch (e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog") { "$repo: exception replicating $repoPath" }
        }
        // Local read after the replication attempt, as in personHasSystemPermission.
        return dao.personHasSystemPermissionPair(accountPersonUid, firstPermission, secondPermission)
    }

    override fun findByPermissionsLive(personUid: Long, permission: Long): Flow<PersonPermissionDetails?> {
        return flowHelper.asRepoFlow(dao.findByPermissionsLive(personUid, permission)) {
            val repoPath = "SystemPermissionDao/findByPermissionsLive"
            try {
                val response = httpClient.get {
                    setRepoEndpoint(this, repo.config, repoPath)
                    addNodeHeaders(this, repo)
                    header("cache-control", "no-store")
                    parameter("personUid", repo.config.json.encodeToString(Long.serializer(), personUid))
                    parameter("permission", repo.config.json.encodeToString(Long.serializer(), permission))
                }
                replicateHttpResponse(db, response, repo.config.json)
            } catch (e: Exception) {
                io.a.a.a.f.a.a(e, "DoorLog") { "$repo: exception replicating $repoPath" }
            }
        }
    }

    /**
     * The only write here makes no HTTP request: the local insert runs inside
     * withRepoChangeMonitor, tagged with the table name "SystemPermission".
     */
    override suspend fun insertPermission(systemPermission: SystemPermission) {
        withRepoChangeMonitor(repo, "SystemPermission") {
            dao.insertPermission(systemPermission)
        }
    }

}
