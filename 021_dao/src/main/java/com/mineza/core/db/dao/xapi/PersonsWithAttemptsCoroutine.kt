/*
 * Fetches one page of the StatementDao/findPersonsWithAttempts endpoint from the remote repository
 * and reports whether paging has ended. Each query argument is JSON-encoded with the database
 * config's Json instance and sent as a GET parameter, and paging parameters come from the
 * PagingData passed in. The response goes to the replication client, and then its
 * end-of-pagination state is returned. Any exception is logged with the repository and path, then
 * rethrown.
 */
package com.mineza.core.db.dao.xapi

import com.door.common.ext.endOfPaginationReached
import com.mineza.door.http.addRepositoryHeaders
import com.mineza.door.http.setPagingParams
import com.mineza.door.http.setRepoUrl
import com.mineza.door.response.processResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.multiplatform.logging.api.log.Log
import kmp.paging.PagingData
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import web.client.request.header
import web.client.request.parameter

internal class PersonsWithAttemptsCoroutine(
        private val repo: StatementDao_Repo,
        private val contentEntryUid: Long,
        private val accountPersonUid: Long,
        private val searchText: String?,
        private val sortOrder: Int) : suspend (PagingData<Int>) -> Boolean {

    override suspend fun invoke(_pagingSourceFactory: PagingData<Int>): Boolean {
        val _repo = repo.database
        val _pathVar = "StatementDao/findPersonsWithAttempts"
        try {
            val _httpClient = repo.httpClient
            val _request = HttpRequestBuilder().apply {
                setRepoUrl(repo.database.config, _pathVar)
                addRepositoryHeaders(repo.database)
                // no-store tells HTTP caches not to keep or reuse this response, so every page
                // request goes to the server.
                header("cache-control", "no-store")
                parameter("contentEntryUid",
                        repo.database.config.json.encodeToString(Long.serializer(), contentEntryUid))
                parameter("accountPersonUid",
                        repo.database.config.json.encodeToString(Long.serializer(), accountPersonUid))
                // A nullable serializer is used, so a null searchText is still sent, encoded as
                // the JSON literal null.
                parameter("searchText", repo.database.config.json.encodeToString(String.serializer().nullable, searchText))
                parameter("sortOrder", repo.database.config.json.encodeToString(Int.serializer(), sortOrder))
                setPagingParams(repo.database.config.json, Int.serializer().nullable, _pagingSourceFactory)
                method = HttpMethod.Get
            }
            val _response = HttpStatement(_request, _httpClient).execute()
            repo.replicationClient.processResponse(_response, repo.database.config.json)
            return _response.endOfPaginationReached()
        } catch (e: Exception) {
            // The caller still gets the failure through the rethrow; the log only adds which
            // repository and endpoint failed.
            Log.error(e, "DoorLog") { "$_repo: exception on $_pathVar" }
            throw e
        }
    }
}
