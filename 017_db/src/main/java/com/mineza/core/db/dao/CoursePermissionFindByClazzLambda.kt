/*
 * Requests one page of course permissions for a class from the repository's HTTP endpoint, passing
 * the class uid, the includeDeleted flag and the paging values as JSON-encoded query parameters.
 * The repository provides the database, its JSON config, the HTTP client and the connection. The
 * response is handed to replication before its status decides the returned flag.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.http.addNodeIdHeader
import com.mineza.door.http.addPagingParameters
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replication.replicateHttpResponse
import com.shared.util.ext.wasSuccessful
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.logging.api.core.util.Logger
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import paging.source.PageLoadParams

// Loads a page from the remote endpoint, applies the response locally and reports whether it succeeded.
internal class CoursePermissionFindByClazzLambda(
    private var repo: CoursePermissionDao_Repo,
    private var clazzUid: Long,
    private var includeDeleted: Boolean,
) : suspend (PageLoadParams<Int>) -> Boolean {

    override suspend fun invoke(data: PageLoadParams<Int>): Boolean {
        val database: DoorDatabase = repo.db
        val queryName = "CoursePermissionDao/findByClazzUidAsPagingSource"
        try {
            val httpClient: HttpClient = repo.httpClient
            val response = httpClient.get {
                // This literal repeats queryName, so keep the two equal or the failure log will
                // name a different endpoint than the one called.
                setRepoUrl(repo.db.config, "CoursePermissionDao/findByClazzUidAsPagingSource")
                addNodeIdHeader(repo.db)
                header("cache-control", "no-store")
                parameter("clazzUid", repo.db.config.json.encodeToString(Long.serializer(), clazzUid))
                // A Boolean encodes as true or false, without quotes.
                parameter("includeDeleted", repo.db.config.json.encodeToString(Boolean.serializer(), includeDeleted))
                addPagingParameters(repo.db.config.json, Int.serializer().nullable, data)
            }
            repo.connection.replicateHttpResponse(response, repo.db.config.json)
            return response.wasSuccessful()
        } catch (e: Exception) {
            Logger.error(e, "DoorLog") { "$queryName request failed for $database" }
            // Rethrown so callers see the error instead of false.
            throw e
        }
    }
}
