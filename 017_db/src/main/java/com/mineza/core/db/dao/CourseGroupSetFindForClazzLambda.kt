/*
 * Fetches one page of course group sets for a class from the repository's HTTP endpoint, sending
 * the class uid, search text, sort order and paging values as JSON-encoded query parameters. The
 * repository supplies the database, its JSON config, the HTTP client and the connection. The
 * response is replicated into the local connection before its status is checked.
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
internal class CourseGroupSetFindForClazzLambda(
    private var repo: CourseGroupSetDao_Repo,
    private var clazzUid: Long,
    private var searchText: String,
    private var sortOrder: Int,
) : suspend (PageLoadParams<Int>) -> Boolean {

    override suspend fun invoke(data: PageLoadParams<Int>): Boolean {
        val database: DoorDatabase = repo.db
        val queryName = "CourseGroupSetDao/findAllCourseGroupSetForClazz"
        try {
            val httpClient: HttpClient = repo.httpClient
            val response = httpClient.get {
                setRepoUrl(repo.db.config, "CourseGroupSetDao/findAllCourseGroupSetForClazz")
                addNodeIdHeader(repo.db)
                header("cache-control", "no-store")
                parameter("clazzUid", repo.db.config.json.encodeToString(Long.serializer(), clazzUid))
                // JSON encoding leaves numbers bare, so 42 is sent as 42, but quotes strings, so
                // search text abc is sent as "abc".
                parameter("searchText", repo.db.config.json.encodeToString(String.serializer(), searchText))
                parameter("sortOrder", repo.db.config.json.encodeToString(Int.serializer(), sortOrder))
                // The nullable Int serializer lets a null page key be encoded.
                addPagingParameters(repo.db.config.json, Int.serializer().nullable, data)
            }
            repo.connection.replicateHttpResponse(response, repo.db.config.json)
            return response.wasSuccessful()
        } catch (e: Exception) {
            Logger.error(e, "DoorLog") { "$queryName request failed for $database" }
            // The exception is rethrown after logging, so callers get the error rather than false.
            throw e
        }
    }
}
