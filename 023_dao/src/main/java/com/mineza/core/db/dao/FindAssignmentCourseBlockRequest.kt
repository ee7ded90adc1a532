/*
 * Asks the remote repository endpoint for an assignment's course block and submitter data for one
 * account in one class, and passes the response on to the local database. The function object
 * holds three ids: the assignment uid, the class uid and the account person uid. Each call sends
 * one GET request carrying them, and a failure is only logged, so callers go on after a network or
 * parsing error.
 */
package com.mineza.core.db.dao

import com.mineza.door.ReplicationConfig
import com.mineza.door.ext.HttpRequestBuilderExt
import com.mineza.door.models.ModelsKt
import io.ktor.client.request.get
import io.logging.common.api.Logger
import kotlinx.serialization.builtins.serializer
import net.http.request.RequestUtils

internal class FindAssignmentCourseBlockRequest(repo: ClazzAssignmentDao_Repo, assignmentUid: Long,
                                       clazzUid: Long, accountPersonUid: Long) : suspend () -> Unit {
    private val repo: ClazzAssignmentDao_Repo

    private val assignmentUid: Long

    private val clazzUid: Long

    private val accountPersonUid: Long

    init {
        this.repo = repo
        this.assignmentUid = assignmentUid
        this.clazzUid = clazzUid
        this.accountPersonUid = accountPersonUid
    }

    override suspend fun invoke() {
        // Captured before the try block, so the catch block can use it in the log message.
        val config: ReplicationConfig = repo.getConfig()
        val opName = "ClazzAssignmentDao/findAssignmentCourseBlockAndSubmitterUidAsFlow"
        try {
            val response = repo.getHttpClient().get {
                HttpRequestBuilderExt.setRepoEndpoint(this, repo.getConfig().getEndpointConfig(), opName)
                HttpRequestBuilderExt.addRepoHeaders(this, repo.getConfig())
                // Stops HTTP caches from keeping the response, so the data comes fresh from the
                // server.
                RequestUtils.header(this, "cache-control", "no-store")
                // Each id is a separate query parameter, encoded with the endpoint's JSON setup
                // before it is added.
                RequestUtils.parameter(this, "assignmentUid", repo.getConfig().getEndpointConfig().getJson().encodeToString(Long.serializer(), assignmentUid))
                RequestUtils.parameter(this, "clazzUid", repo.getConfig().getEndpointConfig().getJson().encodeToString(Long.serializer(), clazzUid))
                RequestUtils.parameter(this, "accountPersonUid", repo.getConfig().getEndpointConfig().getJson().encodeToString(Long.serializer(), accountPersonUid))
            }
            // Only the response, the repository database and the JSON setup are passed on; the
            // returned value is not kept.
            ModelsKt.getLastUpdatedTime(repo.getDb(), response, repo.getConfig().getEndpointConfig().getJson())
        } catch (e: Exception) {
            // Swallowing the exception means the caller cannot tell whether the fetch succeeded.
            Logger.log(e, "DoorLog") { "$config: $opName failed" }
        }
    }
}
