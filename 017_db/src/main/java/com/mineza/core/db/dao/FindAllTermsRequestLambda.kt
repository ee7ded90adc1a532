/*
 * Fetches site terms from the remote repo endpoint SiteTermsDao/findAllTermsAsListFlow and saves
 * them locally. invoke builds a GET request on the repo's http client with activeOnly as a query
 * parameter, runs it inside replicateHttpRequestCatchAndLog, then hands the response to
 * RepoTransactionHelper.saveResponseToDb with repo.repo and the config's json.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.setDoorDatabase
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.RepoTransactionHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.serializer

class FindAllTermsRequestLambda(private val repo: SiteTermsDao_Repo,
        private val activeOnly: Int): suspend () -> Unit {
    override suspend fun invoke() {
        val _db = repo.db
        // Label passed to replicateHttpRequestCatchAndLog; it matches the path given to
        // setRepoUrl.
        val _dbInstance = "SiteTermsDao/findAllTermsAsListFlow"
        // Any exception from the request is logged instead of being thrown
        _db.replicateHttpRequestCatchAndLog(_dbInstance) {
            val _httpClient = repo.httpClient
            val _builder = HttpRequestBuilder().apply {
                setRepoUrl(repo.db.config, "SiteTermsDao/findAllTermsAsListFlow")
                setDoorDatabase(repo.db)
                // Asks HTTP caches not to store the response.
                header("cache-control", "no-store")
                // activeOnly is JSON encoded first, so 1 is sent as the text 1.
                parameter("activeOnly", repo.db.config.json.encodeToString(Int.serializer(), activeOnly))
                method = HttpMethod.Companion.Get
            }
            val _executor = HttpStatement(_builder, _httpClient)
            val _resp = _executor.execute()
            RepoTransactionHelper.saveResponseToDb(repo.repo, _resp, repo.db.config.json)
        }
    }
}
