/*
 * Requests course block data by assignment uid from the repository endpoint, then hands the HTTP
 * response, repo.localDb and the endpoint's Json to processHttpResponse. The one suspend invoke
 * returns nothing and catches any Exception from either step.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.applyRepoConfig
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replication.processHttpResponse
import io.ktor.client.request.request
import kotlinx.serialization.builtins.serializer

internal class FindByAssignmentUidLambda(private val repo: CourseBlockDao_Repo, private val uid: Long) {
    suspend operator fun invoke() {
        // Kept only for the catch message.
        val config = repo.endpoint
        val repoPath = "CourseBlockDao/findCourseBlockByAssignmentUid"
        try {
            val _httpResp = repo.getHttpClient().request {
                setRepoUrl(repo.endpoint.dbName(), "CourseBlockDao/findCourseBlockByAssignmentUid")
                applyRepoConfig(repo.endpoint)
                b.c.a.c.a(this, "cache-control", "no-store")
                // The uid goes out JSON-encoded with the endpoint's Json, so 42 becomes the text
                // 42.
                b.c.a.c.a(this, "assignmentUid",
                        repo.endpoint.dbName().json.encodeToString(Long.serializer(), uid))
                method = io.ktor.b.F.b()
            }
            processHttpResponse(repo.localDb, _httpResp, repo.endpoint.dbName().json)
        }catch(e: Exception) {
            // Request failures are logged, not rethrown
            io.a.a.a.f.a.a(e, "DoorLog") { "$repoPath: request failed for $config" }
        }
    }
}
