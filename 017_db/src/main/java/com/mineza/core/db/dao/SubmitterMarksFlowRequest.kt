/*
 * Fetches a submitter's marks for one assignment from the remote repository over a GET request and
 * passes the response to RepoTransactionHelper. That helper replicates the data into the local
 * database held by the repo object. The request carries the node id header and asks for no
 * caching. Any exception is logged and swallowed, so a caller cannot detect a failed fetch.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.setNodeIdHeader
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.RepoTransactionHelper
import io.github.aakira.napier.Napier
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.serializer

    class SubmitterMarksFlowRequest(private val repo: CourseAssignmentMarkDao_Repo, private val submitterUid: Long,
                                    private val assignmentUid: Long) : suspend () -> Unit {

        override suspend fun invoke()  {

            val repository = repo.repository
            // repoPath is used only in the log message, and the request URL repeats the same
            // string below, so both must change together.
            val repoPath = "CourseAssignmentMarkDao/getAllMarksForSubmitterAsFlow"
            try {
                val httpClient = repo.httpClient
                val requestBuilder = HttpRequestBuilder()
                requestBuilder.setRepoUrl(repo.repository.config, "CourseAssignmentMarkDao/getAllMarksForSubmitterAsFlow")
                requestBuilder.setNodeIdHeader(repo.repository)
                requestBuilder.header("cache-control", "no-store")
                // Each id is sent as its JSON encoding from the repository's configured Json, so
                // 42L becomes the text 42.
                requestBuilder.parameter("submitterUid",
                        repo.repository.config.json.encodeToString(Long.serializer(), submitterUid))
                requestBuilder.parameter("assignmentUid",
                        repo.repository.config.json.encodeToString(Long.serializer(), assignmentUid))
                requestBuilder.method = HttpMethod.Get
                // The response is passed to the helper without a status check in this method.
                val httpResponse = HttpStatement(requestBuilder, httpClient).execute()
                RepoTransactionHelper.replicateHttpResponse(repo.db, httpResponse, repo.repository.config.json)
            }catch(e: Exception) {
                // Because the catch takes every Exception, a network error and a replication error
                // both end here and the function returns normally.
                Napier.e(e, "DoorLog") { "Exception replicating $repoPath from $repository" }
            }

        
    }
        
}
