/*
 * Asks the remote repository's clazzAndDetailPermissionsAsFlow endpoint about one account person
 * and one clazz, and applies the replication response to the local database. The invoke operator
 * sends one GET carrying both uids, then replicates the response; any exception is logged, not
 * rethrown.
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

internal class ClazzPermissionsFlowLambda(
        private val clazzRepo: ClazzDao_Repo,
        private val accountPersonUid: Long,
        private val clazzUid: Long
) {
    suspend operator fun invoke() {
        val _logger = clazzRepo.repository
        val _logPrefix = "ClazzDao/clazzAndDetailPermissionsAsFlow"
        try {
            val _httpClient = clazzRepo.httpClient
            val _httpResp = HttpRequestBuilder()
            _httpResp.setRepoUrl(clazzRepo.repository.config, "ClazzDao/clazzAndDetailPermissionsAsFlow")
            _httpResp.addRepoHeaders(clazzRepo.repository)
            // Asks any HTTP cache on the path not to store this request or its response.
            _httpResp.headers.append("cache-control", "no-store")
            // Each uid is encoded with the repository's Json, e.g. accountPersonUid 7 and clazzUid
            // 42 give accountPersonUid=7&clazzUid=42.
            _httpResp.parameter("accountPersonUid", clazzRepo.repository.config.json.encodeToString(Long.serializer(), accountPersonUid))
            _httpResp.parameter("clazzUid", clazzRepo.repository.config.json.encodeToString(Long.serializer(), clazzUid))
            _httpResp.method = HttpMethod.Get
            val _response = HttpStatement(_httpResp, _httpClient).execute()
            clazzRepo.db.applyReplicationResponse(_response, clazzRepo.repository.config.json)
        } catch (e: Exception) {
            // Exceptions are logged with the endpoint prefix and the repository and are not
            // rethrown, so the caller's suspend call returns normally even when the request or the
            // replication fails.
            Log.error(e, "DoorLog") { "Error in replicatewrapper for ${_logPrefix}: ${_logger}" }
        }
    }
}
