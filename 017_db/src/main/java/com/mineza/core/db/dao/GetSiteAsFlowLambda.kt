/*
 * Fetches site data from the remote repository's SiteDao/getSiteAsFlow endpoint and replicates it
 * into the local database. A GET request carrying the repository URL and node-id header is sent
 * with repo.httpClient. Its response goes to replicateHttpResponse with the config's JSON. All of
 * this runs inside replicateHttpRequestCatchAndLog under the same endpoint name.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.http.doorNodeIdHeader
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replication.replicateHttpResponse
import httputil.message.ext.header
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

internal class GetSiteAsFlowLambda(private val repo: SiteDao_Repo) {
    suspend operator fun invoke() {
        repo.repository.replicateHttpRequestCatchAndLog("SiteDao/getSiteAsFlow") {
            val httpClient = repo.httpClient
            val builder = HttpRequestBuilder()
            builder.setRepoUrl(repo.repository.config, "SiteDao/getSiteAsFlow")
            builder.doorNodeIdHeader(repo.repository)
            // no-store tells HTTP caches not to keep the response, so each call gets fresh data
            // from the server.
            builder.header("cache-control", "no-store")
            builder.method = HttpMethod.Get
            val response = HttpStatement(builder, httpClient).execute()
            repo.db.replicateHttpResponse(response, repo.repository.config.json)
        }
    }
}
