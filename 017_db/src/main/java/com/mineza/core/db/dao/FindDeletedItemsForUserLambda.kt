/*
 * Loads one page of deleted items for a person from the remote repository and copies the reply
 * into the local database. invoke takes paging load parameters and builds a GET request with the
 * repository URL, headers, the JSON-encoded person uid and actioned-items flag, and the paging
 * values that setPagingParams adds. It executes the request, replicates the response, and only
 * then returns whether the response counted as successful. If an exception occurs, it is logged
 * and rethrown, so the paging caller sees the failure, unlike the course permission fetch, which
 * swallows errors.
 */
package com.mineza.core.db.dao

import com.httputil.response.ext.isSuccessfulResponse
import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.setPagingParams
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.replicateHttpResponse
import http.request.util.ext.header
import http.request.util.ext.parameter
import io.github.aakira.napier.Napier
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import paging.load.LoadParams

@Suppress("FunctionName", "JoinDeclarationAndAssignment", "unused",
        "LocalVariableName", "CanBeVal", "UNCHECKED_CAST_TO_EXTERNAL_INTERFACE","RedundantVisibilityModifier",
        "RedundantExplicitType", "NestedLambdaShadowedImplicitParameter")
internal class FindDeletedItemsForUserLambda(
        private val repo: DeletedItemDao_Repo,
        private val personUid: Long,
        private val includeActioned: Boolean
) {

    operator suspend fun invoke(it: LoadParams<Int>):Boolean {
        val _repo = repo.getDb()
        val _repoPath = "DeletedItemDao/findDeletedItemsForUser"
        try {
            val _httpClient = repo.getHttpClient()
            val _requestBuilder = HttpRequestBuilder()
            _requestBuilder.setRepoUrl(repo.getDb().getConfig(), "DeletedItemDao/findDeletedItemsForUser")
            _requestBuilder.addRepoHeaders(repo.getDb())
            _requestBuilder.header("cache-control", "no-store")
            _requestBuilder.parameter("personUid",
                    repo.getDb().getConfig().getJson().encodeToString(Long.serializer(), personUid))
            // The query parameter is named includeActionedItems, unlike the field includeActioned;
            // a Boolean encodes as true or false.
            _requestBuilder.parameter("includeActionedItems",
                    repo.getDb().getConfig().getJson().encodeToString(Boolean.serializer(), includeActioned))
            // Int.serializer().nullable lets a null paging key be encoded as well as an Int key.
            _requestBuilder.setPagingParams(repo.getDb().getConfig().getJson(), Int.serializer().nullable, it)
            _requestBuilder.method = HttpMethod.Get
            val _response = HttpStatement(_requestBuilder, _httpClient).execute()
            replicateHttpResponse(repo.getLocalDb(), _response, repo.getDb().getConfig().getJson())
            // A non-successful response is still replicated first; only the returned false tells
            // the caller about it.
            return isSuccessfulResponse(_response)
        } catch (e: Exception) {
            // Logged, then rethrown to the caller
            Napier.e(e, "DoorLog") { "$_repo: request to $_repoPath failed" }
            throw e
        }
    }
}
