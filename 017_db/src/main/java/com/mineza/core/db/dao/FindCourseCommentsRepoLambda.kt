/*
 * Asks a remote repository endpoint for the course comments of one assignment and reports whether
 * the call succeeded. A GET request is built with the repository URL, the node id header, the
 * assignmentUid and includeDeleted values and paging parameters taken from the invocation
 * argument, then executed with the repository's HTTP client. The response is passed to
 * handleReplicationResponse together with the local database before the success check is returned.
 * Any exception is logged with the endpoint path and repository, then rethrown.
 */
package com.mineza.core.db.dao

import com.door.common.ext.isSuccessResponse
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.setPagingLoadParams
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.handleReplicationResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.HttpMethod

internal class FindCourseCommentsRepoLambda(private val repo: CommentsDao_Repo, private val assignmentUid: Long,private val includeDeleted: Boolean) : suspend (b.e.bD<Int>) -> Boolean {
        override suspend operator fun invoke(_importantCoroutineScope: b.e.bD<Int>): Boolean {
            val _repo = repo._repo
            // Declared before the try so the catch block can put it in the log message.
            val _repoPath = "CommentsDao/findCourseCommentsByAssignmentUid"
            try {
                val _httpClient = repo._httpClient
                val _requestBuilder = HttpRequestBuilder()
                _requestBuilder.setRepoUrl(repo._repo.config, "CommentsDao/findCourseCommentsByAssignmentUid")
                _requestBuilder.doorNodeIdHeader(repo._repo)
                b.c.a.c.a(_requestBuilder as HttpMessageBuilder, "cache-control", "no-store")
                b.c.a.c.a(_requestBuilder, "assignmentUid",
                        repo._repo.config.json.a(kotlinx.d.a.a.a(Long.Companion), assignmentUid))
                b.c.a.c.a(_requestBuilder, "includeDeleted",
                        repo._repo.config.json.a(kotlinx.d.a.a.a(Boolean.Companion), includeDeleted))
                _requestBuilder.setPagingLoadParams(repo._repo.config.json,
                        kotlinx.d.a.a.a(kotlinx.d.a.a.a(Int.Companion)), _importantCoroutineScope)
                // The method is set only after every parameter has been attached to the builder.
                _requestBuilder.method = HttpMethod.Get
                val _httpResult = HttpStatement(_requestBuilder, _httpClient).execute()
                handleReplicationResponse(repo._db, _httpResult, repo._repo.config.json)
                // A non-success status returns false here rather than throwing, unless
                // handleReplicationResponse itself throws.
                return _httpResult.isSuccessResponse()
            } catch (e: Exception) {
                io.a.a.a.f.a.a(e, "DoorLog") { "$_repoPath: $_repo" }
                // Rethrowing after logging keeps the failure visible to the caller.
                throw e
            }
        }
    }
