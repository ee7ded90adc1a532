/*
 * Sends one GET request to the repository endpoint StatementDao/findStatusForStudentsInClazzAsFlow
 * with a class uid, a list of student person uids and an account person uid. It passes the
 * response to the repository's response handler instead of returning it. The object keeps no state
 * beyond its constructor arguments, so each call builds and sends a new request.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.repository.http.addDatabaseParams
import com.mineza.repository.http.setRepoUrl
import com.mineza.repository.sync.processRepoResponse
import httputil.request.ext.addHeader
import httputil.request.ext.addParameter
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

internal class FindStatusInClazzFlow(private val repo: StatementDao_Repo, private val clazzUid: Long, private val studentUids: List<Long>, private val accountUid: Long) {

    suspend operator fun invoke() {
        val _dbRef = repo.db
        // The label given to this wrapper is the same string passed to setRepoUrl below as the
        // endpoint path.
        _dbRef.replicateHttpRequestCatchAndLog("StatementDao/findStatusForStudentsInClazzAsFlow") {
            val _httpClient = repo.httpClient
            val _requestBuilder = HttpRequestBuilder().apply {
                setRepoUrl(repo.db.repositoryConfig, "StatementDao/findStatusForStudentsInClazzAsFlow")
                addDatabaseParams(repo.db)
                // This is the standard HTTP directive asking caches not to store the response, so
                // no stored copy is kept for a later call.
                addHeader("cache-control", "no-store")
                // Each value is written as JSON text by the repository's Json instance: a Long
                // becomes a bare number such as 42, studentUids [5, 9] becomes [5,9], and an empty
                // list is sent as [].
                addParameter("clazzUid",
                    repo.db.repositoryConfig.json.encodeToString(Long.serializer(), clazzUid))
                addParameter("studentPersonUids",
                    repo.db.repositoryConfig.json.encodeToString(ListSerializer(Long.serializer()), studentUids))
                addParameter("accountPersonUid",
                    repo.db.repositoryConfig.json.encodeToString(Long.serializer(), accountUid))
                method = HttpMethod.Get
            }
            // invoke returns Unit, so whatever the response carries reaches callers only through
            // repo.responseHandler.
            val _response = HttpStatement(_requestBuilder, _httpClient).execute()
            processRepoResponse(repo.responseHandler, _response, repo.db.repositoryConfig.json)
        }
    }
}
