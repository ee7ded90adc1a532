/*
 * Asks the remote repository endpoint for one class assignment, keyed by its uid and class uid,
 * and passes the HTTP response on to the local database. Each call to the function object sends
 * one GET request built from the two ids it holds; any exception is logged and not rethrown.
 */
package com.mineza.core.db.dao

import com.mineza.door.ReplicationConfig
import com.mineza.door.ext.HttpRequestBuilderExt
import com.mineza.door.models.ModelsKt
import io.ktor.client.request.get
import io.logging.common.api.Logger
import kotlinx.serialization.builtins.serializer
import net.http.request.RequestUtils

internal class FindAssignmentByUidRequest(repo: ClazzAssignmentDao_Repo, uid: Long, clazzUid: Long) : suspend () -> Unit {
    private val repo: ClazzAssignmentDao_Repo

    private val uid: Long

    private val clazzUid: Long

    init {
        this.repo = repo
        this.uid = uid
        this.clazzUid = clazzUid
    }

    override suspend fun invoke() {
        // The config is read before the request so the failure log can still name it if building
        // or sending the request throws.
        val config: ReplicationConfig = repo.getConfig()
        val opName = "ClazzAssignmentDao/findByUidAndClazzUidAsFlow"
        try {
            val response = repo.getHttpClient().get {
                HttpRequestBuilderExt.setRepoEndpoint(this, repo.getConfig().getEndpointConfig(), opName)
                HttpRequestBuilderExt.addRepoHeaders(this, repo.getConfig())
                // no-store asks HTTP caches not to keep the response, so each call goes to the
                // server.
                RequestUtils.header(this, "cache-control", "no-store")
                // Ids go as query parameters encoded by the endpoint's JSON setup, so a uid of 42
                // is sent as the text 42.
                RequestUtils.parameter(this, "uid", repo.getConfig().getEndpointConfig().getJson().encodeToString(Long.serializer(), uid))
                RequestUtils.parameter(this, "clazzUid", repo.getConfig().getEndpointConfig().getJson().encodeToString(Long.serializer(), clazzUid))
            }
            // The response, the repository database and the endpoint's JSON setup are passed
            // together; the returned value is not kept.
            ModelsKt.getLastUpdatedTime(repo.getDb(), response, repo.getConfig().getEndpointConfig().getJson())
        } catch (e: Exception) {
            Logger.log(e, "DoorLog") { "$config: $opName failed" }
        }
    }
}
