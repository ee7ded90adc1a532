/*
 * Builds a GET to the StatementDao/findStatementsBySession endpoint, filtered by registrationHi
 * and registrationLo, the account and selected persons, the content entry, search text, sort order
 * and excluded verb uids. The filters are fixed when the object is built. Each invoke adds the
 * page parameters and sends the request inside replicateHttpRequestOrThrow. It then passes the
 * response and the local database to handleReplicationResponse and ends the block with whether the
 * response came from the HTTP cache.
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Requests one page of statements for a session from the server. Failures are logged and
 * rethrown.
 */
internal class FindStatementsBySessionSuspend(
    private val repo: StatementDao_Repo,
    private val registrationHi: Long,
    private val registrationLo: Long,
    private val accountPersonUid: Long,
    private val selectedPersonUid: Long,
    private val contentEntryUid: Long,
    private val searchText: String,
    private val sortOrder: Int,
    private val deSelectedVerbUids: List<Long>
) {
    suspend operator fun invoke(loadParams: bD<Int>): Boolean {
        return repo.repository.replicateHttpRequestOrThrow("StatementDao/findStatementsBySession") {
            val response = repo.httpClient.get {
                setRepoUrl(repo.repository.config, "StatementDao/findStatementsBySession")
                addRepositoryHeaders(repo.repository)
                // The no-store directive asks HTTP caches not to keep a copy of this request or
                // its response.
                header("cache-control", "no-store")
                // registrationHi and registrationLo go out as two separate query parameters, each
                // JSON-encoded on its own.
                parameter("registrationHi", repo.repository.config.json.encodeToString(Long.serializer(), registrationHi))
                parameter("registrationLo", repo.repository.config.json.encodeToString(Long.serializer(), registrationLo))
                parameter("accountPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("selectedPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), selectedPersonUid))
                parameter("contentEntryUid", repo.repository.config.json.encodeToString(Long.serializer(), contentEntryUid))
                // JSON string encoding adds quotes and escapes, so a search for ab is sent as "ab"
                // with the quote characters included.
                parameter("searchText", repo.repository.config.json.encodeToString(String.serializer(), searchText))
                parameter("sortOrder", repo.repository.config.json.encodeToString(Int.serializer(), sortOrder))
                // The whole list becomes one JSON array in a single parameter, so uids 3 and 7
                // give [3,7] and an empty list gives [].
                parameter("deSelectedVerbUids", repo.repository.config.json.encodeToString(ListSerializer(Long.serializer()), deSelectedVerbUids))
                addPagingLoadParams(repo.repository.config.json, Int.serializer().nullable, loadParams)
            }
            // The response is handed to handleReplicationResponse with repo.db before the cache
            // check, so the flag describes a response that has already been processed.
            handleReplicationResponse(repo.db, response, repo.repository.config.json)
            isFromHttpCache(response)
        }
    }
}
