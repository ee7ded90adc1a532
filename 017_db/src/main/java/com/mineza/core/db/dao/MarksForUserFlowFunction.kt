/*
 * Fetches marks for one person and assignment from the remote repository over HTTP and writes the
 * reply into the local database through receiveReplicationResponse. Nothing is returned, and
 * failures are logged rather than thrown.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.addRepositoryHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.receiveReplicationResponse
import io.github.aakira.napier.Napier
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.serializer

internal class MarksForUserFlowFunction(
    private val repo: CourseAssignmentMarkDao_Repo,
    private val accountPersonUid: Long,
    private val assignmentUid: Long,
) {

    suspend operator fun invoke() {
        val db = repo.repository
        val logPrefix = "CourseAssignmentMarkDao/getAllMarksForUserAsFlow"
        try {
            val httpClient = repo.httpClient
            val httpResponse = httpClient.get {
                setRepoUrl(repo.repository.config, logPrefix)
                addRepositoryHeaders(repo.repository)
                // no-store tells caches on the way not to keep this response, so every call
                // reaches the server.
                header("cache-control", "no-store")
                // Each uid goes out as its JSON encoding, so an accountPersonUid of 42 is sent as
                // the text 42.
                parameter("accountPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("assignmentUid", repo.repository.config.json.encodeToString(Long.serializer(), assignmentUid))
            }

            // The reply is decoded with the same Json instance that encoded the parameters and
            // applied to repo.db.
            receiveReplicationResponse(repo.db, httpResponse, repo.repository.config.json)
        }catch(e: Exception) {
            // Any Exception from the request or from applying the reply stops here, so the caller
            // always sees a normal return.
            Napier.e(e, "DoorLog") { "$db $logPrefix : exception usting repo" }
        }
    }

}
