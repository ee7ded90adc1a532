/*
 * Calls the remote repository endpoint named in sql for a single content entry uid, then passes
 * the HTTP response and the repository's JSON config to handleRepoResponse with the local
 * database. The request is built step by step: the URL comes from the repository config, then the
 * repository headers, a no-store cache header and a GET method are set, and the uid is sent
 * JSON-encoded. Any Exception is caught and logged with the endpoint path and the repository, so
 * it never reaches the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.setRepoUrl
import com.mineza.door.http.setRepositoryHeaders
import com.mineza.door.replication.handleRepoResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.serializer

internal class ContentEntryVersionFlowLambda(private val repo: ContentEntryVersionDao_Repo, private val contentEntryUid: Long): suspend () ->Unit {
    override suspend fun invoke() {
        val loggedDb = repo.repository
        val sql = "ContentEntryVersionDao/findLatestByContentEntryUidAsFlow"
        try {
            val client = repo.httpClient
            val requestBuilder = HttpRequestBuilder()
            requestBuilder.setRepoUrl(repo.repository.config, sql)
            requestBuilder.setRepositoryHeaders(repo.repository)
            // Asks HTTP caches not to store the reply.
            requestBuilder.header("cache-control", "no-store")
            requestBuilder.parameter("contentEntryUid", repo.repository.config.json.encodeToString(Long.serializer(), contentEntryUid))
            requestBuilder.method = HttpMethod.Get
            val _response = HttpStatement(requestBuilder, client).execute()
            val db = repo.db
            val json = repo.repository.config.json
            handleRepoResponse(db, _response, json)
        }catch (e: Exception){
            io.a.a.a.f.a.a(e,"DoorLog") { "$sql: replicateHttpRequestCatchAndLog failed (repository=$loggedDb)" }
        }

    }
}
