/*
 * Fetches one page of submitter summaries for an assignment from the remote repository endpoint
 * and replicates the response into the local database. The object holds the query inputs: the
 * assignment, class and account ids, a group, the search text and a sort option. It is called with
 * paging load parameters, which travel in the request body, while the query inputs travel as URL
 * parameters. Every call makes one GET request; exceptions are logged and not rethrown.
 */
package com.mineza.core.db.dao

import com.mineza.door.ReplicationConfig
import com.mineza.door.ext.HttpRequestBuilderExt
import com.mineza.door.http.replicateHttpResponse
import io.ktor.client.request.get
import io.logging.common.api.Logger
import kotlinx.serialization.builtins.serializer
import net.http.request.RequestUtils
import paging.load.PagingLoadParams

internal class SubmitterSummaryListRequest(repo: ClazzAssignmentDao_Repo, assignmentUid: Long, clazzUid: Long,
                                  accountPersonUid: Long, group: String, searchText: String, sortOption: Int) : suspend (PagingLoadParams<Int>) -> Unit {
    private val repo: ClazzAssignmentDao_Repo

    private val assignmentUid: Long

    private val clazzUid: Long

    private val accountPersonUid: Long

    private val group: String

    private val searchText: String

    private val sortOption: Int

    init {
        this.repo = repo
        this.assignmentUid = assignmentUid
        this.clazzUid = clazzUid
        this.accountPersonUid = accountPersonUid
        this.group = group
        this.searchText = searchText
        this.sortOption = sortOption
    }

    /**
     * Called once per page load; the fixed query inputs are reused across pages and only
     * loadParams changes.
     */
    override suspend fun invoke(loadParams: PagingLoadParams<Int>) {
        val config: ReplicationConfig = repo.getConfig()
        // This operation name picks the endpoint path and also labels the failure log.
        val opName = "ClazzAssignmentDao/getAssignmentSubmitterSummaryListForAssignment"
        try {
            val response = repo.getHttpClient().get {
                HttpRequestBuilderExt.setRepoEndpoint(this, repo.getConfig().getEndpointConfig(), opName)
                HttpRequestBuilderExt.addRepoHeaders(this, repo.getConfig())
                // Stops HTTP caches from keeping the response, so each page is fetched fresh.
                RequestUtils.header(this, "cache-control", "no-store")
                RequestUtils.parameter(this, "assignmentUid", repo.getConfig().getEndpointConfig().getJson().encodeToString(Long.serializer(), assignmentUid))
                RequestUtils.parameter(this, "clazzUid", repo.getConfig().getEndpointConfig().getJson().encodeToString(Long.serializer(), clazzUid))
                RequestUtils.parameter(this, "accountPersonUid", repo.getConfig().getEndpointConfig().getJson().encodeToString(Long.serializer(), accountPersonUid))
                // Strings are JSON-encoded, so the quotes are kept: a group of abc is sent as
                // "abc" with its quote marks, and an empty search text as "".
                RequestUtils.parameter(this, "group", repo.getConfig().getEndpointConfig().getJson().encodeToString(String.serializer(), group))
                RequestUtils.parameter(this, "searchText", repo.getConfig().getEndpointConfig().getJson().encodeToString(String.serializer(), searchText))
                // The sort option is an Int and is sent as its plain number, for example 2 as 2.
                RequestUtils.parameter(this, "sortOption", repo.getConfig().getEndpointConfig().getJson().encodeToString(Int.serializer(), sortOption))
                // the paging load parameters go in the request body as JSON
                HttpRequestBuilderExt.setBodyJson(this, repo.getConfig().getEndpointConfig().getJson(),
                        kotlinx.d.a.a.a(Int.serializer()), loadParams)
            }
            // The response is handed to replicateHttpResponse with the repository database and the
            // same JSON setup used to encode the request.
            replicateHttpResponse(repo.getDb(), response, repo.getConfig().getEndpointConfig().getJson())
        } catch (e: Exception) {
            // A failed page load is only logged with the config and operation name; invoke still
            // returns normally.
            Logger.log(e, "DoorLog") { "$config: $opName failed" }
        }
    }
}
