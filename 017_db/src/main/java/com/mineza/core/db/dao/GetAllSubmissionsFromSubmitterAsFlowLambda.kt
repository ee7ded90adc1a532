/*
 * Requests all submissions by one submitter for one assignment from the server and passes the HTTP
 * response, the local database and the Json config to handleReplicationResponse. The request
 * carries the repo headers and each uid as a JSON-encoded value. Any Exception is caught, so
 * invoke returns normally when the request or the handling fails.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.setRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.handleReplicationResponse
import io.ktor.client.request.get
import io.ktor.http.HttpMessageBuilder
import kotlinx.serialization.builtins.serializer

internal class GetAllSubmissionsFromSubmitterAsFlowLambda(private val repo: CourseAssignmentSubmissionDao_Repo, private val submitterUid: Long, private val assignmentUid: Long) {

    operator suspend fun invoke() {
        // This is captured before the try so the catch message can name the database the request
        // was made from.
        val _dbRef = repo.db 
        val _path = "CourseAssignmentSubmissionDao/getAllSubmissionsFromSubmitterAsFlow"
        try {
                val _httpClient = repo.httpClient
                val _resp = _httpClient.get {
                    setRepoUrl(this, repo.db.config, _path)
                    setRepoHeaders(this, repo.db)
                    // Cast selects the message-builder (header) overload
                    b.c.a.c.a(this as HttpMessageBuilder, "cache-control", "no-store")
                    b.c.a.c.a(this, "submitterUid", repo.db.config.json.encodeToString(Long.serializer(), submitterUid) 
)
                    b.c.a.c.a(this, "assignmentUid", repo.db.config.json.encodeToString(Long.serializer(), assignmentUid) 
)
                }
                handleReplicationResponse(repo.database, _resp, repo.db.config.json)
        } catch(_e: java.lang.Exception) {
            // The message is passed as a lambda, so the string is built only if that lambda is
            // invoked.
            io.a.a.a.f.a.a(_e, "DoorLog") { "Exception replicating $_path from $_dbRef" }
        }
    }

}
