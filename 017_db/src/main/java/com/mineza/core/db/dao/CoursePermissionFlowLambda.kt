/*
 * Fetches course permission data for one uid and clazz uid from the remote repository and copies
 * the reply into the local database. invoke builds a GET request carrying the repository URL,
 * repository headers and both ids as JSON-encoded query parameters, executes it, and passes the
 * response to replicateHttpResponse with the local database. Any exception is logged and
 * swallowed, so the caller gets no error and the local data stays unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.replicateHttpResponse
import http.request.util.ext.header
import http.request.util.ext.parameter
import io.github.aakira.napier.Napier
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.serializer

@Suppress("FunctionName", "JoinDeclarationAndAssignment", "unused",
        "LocalVariableName", "CanBeVal", "UNCHECKED_CAST_TO_EXTERNAL_INTERFACE","RedundantVisibilityModifier",
        "NestedLambdaShadowedImplicitParameter")
internal class CoursePermissionFlowLambda(
        private val repo: CoursePermissionDao_Repo,
        private val uid: Long,
        private val clazzUid: Long
) {

    operator suspend fun invoke() {
        val _repo = repo.getDb()
        val _repoPath = "CoursePermissionDao/findByUidAndClazzUidAsFlow"
        try {
            val _httpClient = repo.getHttpClient()
            val _requestBuilder = HttpRequestBuilder()
            _requestBuilder.setRepoUrl(repo.getDb().getConfig(), "CoursePermissionDao/findByUidAndClazzUidAsFlow")
            _requestBuilder.addRepoHeaders(repo.getDb())
            // The no-store cache-control header asks HTTP caches not to keep the response, so each
            // call goes to the server.
            _requestBuilder.header("cache-control", "no-store")
            // Each id is encoded with the configured Json; a Long such as 42 becomes the text 42.
            _requestBuilder.parameter("uid",
                    repo.getDb().getConfig().getJson().encodeToString(Long.serializer(), uid))
            _requestBuilder.parameter("clazzUid",
                    repo.getDb().getConfig().getJson().encodeToString(Long.serializer(), clazzUid))
            _requestBuilder.method = HttpMethod.Get
            val _response = HttpStatement(_requestBuilder, _httpClient).execute()
            replicateHttpResponse(repo.getLocalDb(), _response, repo.getDb().getConfig().getJson())
        } catch (e: Exception) {
            // Logged only, not rethrown
            Napier.e(e, "DoorLog") { "$_repo: request to $_repoPath failed" }
        }
    }
}
