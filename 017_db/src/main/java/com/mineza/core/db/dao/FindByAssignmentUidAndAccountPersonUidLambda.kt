/*
 * Requests one account person's submission data for one assignment from the server and hands the
 * HTTP response, with the local database and its Json config, to handleReplicationResponse. Any
 * Exception from the request or from that handling is caught inside invoke, so invoke returns
 * normally either way and callers get no signal of failure.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.setRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.handleReplicationResponse
import io.ktor.client.request.get
import io.ktor.http.HttpMessageBuilder
import kotlinx.serialization.builtins.serializer

internal class FindByAssignmentUidAndAccountPersonUidLambda(private val repo: CourseAssignmentSubmissionDao_Repo, private val accountPersonUid: Long, private val assignmentUid: Long) {

    operator suspend fun invoke() {
        val _dbRef = repo.db 
        val _path = "CourseAssignmentSubmissionDao/findByAssignmentUidAndAccountPersonUid"
        try {
                val _httpClient = repo.httpClient
                val _resp = _httpClient.get {
                    setRepoUrl(this, repo.db.config, _path)
                    setRepoHeaders(this, repo.db)
                    // Cast selects the message-builder (header) overload
                    b.c.a.c.a(this as HttpMessageBuilder, "cache-control", "no-store")
                    // Each value is encoded with the shared Json config, so a Long such as 42 is
                    // sent as the text 42, without quotes.
                    b.c.a.c.a(this, "accountPersonUid", repo.db.config.json.encodeToString(Long.serializer(), accountPersonUid) 
)
                    b.c.a.c.a(this, "assignmentUid", repo.db.config.json.encodeToString(Long.serializer(), assignmentUid) 
)
                }
                handleReplicationResponse(repo.database, _resp, repo.db.config.json)
        } catch(_e: java.lang.Exception) {
            io.a.a.a.f.a.a(_e, "DoorLog") { "Exception replicating $_path from $_dbRef" }
        }
    }

}
