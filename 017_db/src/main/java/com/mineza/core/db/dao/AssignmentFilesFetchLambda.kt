/*
 * Pulls the submission files for one account person and one assignment from the remote repository
 * and stores the replicated reply in the local database. invoke builds a GET request with the
 * repository endpoint, the repository headers, a no-store cache header and both ids as query
 * parameters. It runs the request on the repository's HTTP client and hands the response to
 * storeReplicatedResponse. Any exception is logged and swallowed.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.addRepositoryHeaders
import com.mineza.door.http.setRepoEndpoint
import com.mineza.door.replication.storeReplicatedResponse
import io.github.aakira.napier.Napier
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

internal class AssignmentFilesFetchLambda(
        private val repo: CourseAssignmentSubmissionFileDao_Repo, private val accountPersonUid: Long,
        private val assignmentUid: Long
) {
    suspend operator fun invoke() {
        val _db = repo.repository
        val _loggingName = "CourseAssignmentSubmissionFileDao/getByAssignmentUidAndPersonUid"
        try {
            val _httpClient = repo.httpClient
            val _httpResult = HttpStatement(HttpRequestBuilder().apply {
                setRepoEndpoint(repo.repository.config,
                        _loggingName)
                addRepositoryHeaders(repo.repository)
                header("cache-control", "no-store")
                // Each id is JSON-encoded with the repository's Json, so an id of 42 is sent as
                // the parameter text 42.
                parameter("accountPersonUid", repo.repository.config.json.encodeToString(Long.serializer() as KSerializer<Long?>,accountPersonUid))
                parameter("assignmentUid", repo.repository.config.json.encodeToString(Long.serializer() as KSerializer<Long?>,assignmentUid))
            }.also {
                it.method = HttpMethod.Get
            }, _httpClient).execute()
            storeReplicatedResponse(repo.localDb,
                    _httpResult,
                    repo.repository.config.json)
        }catch(e: Exception) {
            // Failures are logged under the DoorLog tag and not rethrown, so invoke always
            // completes normally.
            Napier.e(e, "DoorLog") { "$_loggingName: request to $_db failed" }
        }
    }
}
