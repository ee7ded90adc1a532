/*
 * Asks the remote repository's findByUidAsFlow endpoint about one clazz uid and applies the
 * replication response it returns to the local database. The invoke operator builds a GET request
 * with the repository's URL and headers, sends it with the repo's HTTP client, then replicates the
 * response; any exception is logged, not rethrown.
 */
package com.mineza.core.db.dao

import com.mineza.database.extensions.addRepoHeaders
import com.mineza.database.extensions.setRepoUrl
import com.mineza.database.replication.applyReplicationResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.logging.multiplatform.core.api.Log
import kotlinx.serialization.builtins.serializer

internal class ClazzFindByUidFlowLambda(
        private val clazzRepo: ClazzDao_Repo,
        private val clazzUid: Long
) {
    suspend operator fun invoke() {
        val _logger = clazzRepo.repository
        val _logPrefix = "ClazzDao/findByUidAsFlow"
        try {
            val _httpClient = clazzRepo.httpClient
            val _httpResp = HttpRequestBuilder()
            _httpResp.setRepoUrl(clazzRepo.repository.config, "ClazzDao/findByUidAsFlow")
            _httpResp.addRepoHeaders(clazzRepo.repository)
            _httpResp.headers.append("cache-control", "no-store")
            // The uid is encoded with the repository's Json before it becomes a query parameter,
            // e.g. 42 is sent as uid=42.
            _httpResp.parameter("uid", clazzRepo.repository.config.json.encodeToString(Long.serializer(), clazzUid))
            _httpResp.method = HttpMethod.Get
            val _response = HttpStatement(_httpResp, _httpClient).execute()
            // Runs only once the request has returned; a thrown exception skips it, so the local
            // database gets no replication from this call.
            clazzRepo.db.applyReplicationResponse(_response, clazzRepo.repository.config.json)
        } catch (e: Exception) {
            Log.error(e, "DoorLog") { "Error in replicatewrapper for ${_logPrefix}: ${_logger}" }
        }
    }
}
