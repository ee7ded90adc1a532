/*
 * Requests a single submission, chosen by submissionUid, from the server and passes the response
 * to handleReplicationResponse with the local database and Json config. Exceptions are caught
 * inside invoke, so it completes normally and returns nothing.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.setRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.handleReplicationResponse
import io.ktor.client.request.get
import io.ktor.http.HttpMessageBuilder
import kotlinx.serialization.builtins.serializer

internal class FindByUidAsFlowLambda(private val repo: CourseAssignmentSubmissionDao_Repo, private val submissionUid: Long) {

    operator suspend fun invoke() {
        val _dbRef = repo.db 
        val _path = "CourseAssignmentSubmissionDao/findByUidAsFlow"
        try {
                val _httpClient = repo.httpClient
                val _resp = _httpClient.get {
                    setRepoUrl(this, repo.db.config, _path)
                    setRepoHeaders(this, repo.db)
                    // Cast selects the message-builder (header) overload
                    b.c.a.c.a(this as HttpMessageBuilder, "cache-control", "no-store")
                    b.c.a.c.a(this, "submissionUid", repo.db.config.json.encodeToString(Long.serializer(), submissionUid) 
)
                }
                // This runs only if the GET call returned without throwing; an exception from
                // either step goes to the catch below.
                handleReplicationResponse(repo.database, _resp, repo.db.config.json)
        } catch(_e: java.lang.Exception) {
            io.a.a.a.f.a.a(_e, "DoorLog") { "Exception replicating $_path from $_dbRef" }
        }
    }

}
