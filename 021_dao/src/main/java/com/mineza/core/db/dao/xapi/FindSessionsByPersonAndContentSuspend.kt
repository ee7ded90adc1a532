/*
 * Builds a GET to the StatementDao/findSessionsByPersonAndContent endpoint from filter values
 * fixed at construction plus the page parameters given to each call, then passes the response and
 * the local database to handleReplicationResponse. The request runs inside
 * replicateHttpRequestOrThrow. The block's last value is whether the response came from the HTTP
 * cache.
 */
package com.mineza.core.db.dao.xapi

import b.c.bD
import com.http.cache.ext.isFromHttpCache
import com.mineza.door.ext.addPagingLoadParams
import com.mineza.door.ext.addRepositoryHeaders
import com.mineza.door.ext.replicateHttpRequestOrThrow
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.handleReplicationResponse
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Requests one page of sessions for a person and content entry from the server. Failures are
 * logged and rethrown.
 */
internal class FindSessionsByPersonAndContentSuspend(
    private val repo: StatementDao_Repo,
    private val contentEntryUid: Long,
    private val personUid: Long,
    private val accountPersonUid: Long,
    private val sortOrder: Int
) {
    /**
     * Only loadParams changes between calls, so one instance can fetch successive pages with the
     * same filters.
     */
    suspend operator fun invoke(loadParams: bD<Int>): Boolean {
        return repo.repository.replicateHttpRequestOrThrow("StatementDao/findSessionsByPersonAndContent") {
            val response = repo.httpClient.get {
                setRepoUrl(repo.repository.config, "StatementDao/findSessionsByPersonAndContent")
                addRepositoryHeaders(repo.repository)
                header("cache-control", "no-store")
                // Each value is JSON-encoded before it becomes a query parameter, so a Long such
                // as 42 is sent as the text 42 and the server has to decode it the same way.
                parameter("contentEntryUid", repo.repository.config.json.encodeToString(Long.serializer(), contentEntryUid))
                parameter("personUid", repo.repository.config.json.encodeToString(Long.serializer(), personUid))
                parameter("accountPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("sortOrder", repo.repository.config.json.encodeToString(Int.serializer(), sortOrder))
                // The key serializer is a nullable Int, matching the Int type argument of
                // loadParams.
                addPagingLoadParams(repo.repository.config.json, Int.serializer().nullable, loadParams)
            }
            handleReplicationResponse(repo.db, response, repo.repository.config.json)
            // As the block's last expression, this cache check is the value the block yields.
            isFromHttpCache(response)
        }
    }
}
