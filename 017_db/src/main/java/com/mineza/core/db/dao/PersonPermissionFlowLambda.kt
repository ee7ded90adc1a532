/*
 * Asks the remote repository for the permission data of one account person and hands the reply to
 * the replication layer, which applies it to the local database. invoke builds a GET request,
 * sends it with the repository's HTTP client and passes the response on; any Exception is logged,
 * not rethrown.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.addRepositoryHeader
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.receiveReplicationResponse
import io.github.aakira.napier.Napier
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.serializer

internal class PersonPermissionFlowLambda(
    private val repo: SystemPermissionDao_Repo,
    private val accountPersonUid: Long,
    private val permission: Long
) {
    suspend operator fun invoke() {
        val theHttpPath = "SystemPermissionDao/personHasSystemPermissionAsFlow"

        // Taken before the try so the log message can name the database even when building the
        // request fails.
        val _dbVal = repo._db

        try {
            val _httpClient = repo._httpClient
            val _requestBuilder = HttpRequestBuilder().apply {
                setRepoUrl(repo._db.doorWrapperGsonVal(), theHttpPath)
                addRepositoryHeader(repo._db)
                // no-store asks caches not to keep the reply, so each call reaches the server.
                header("cache-control", "no-store")
                // Each Long is sent as its JSON text, e.g. 42 becomes the parameter value "42".
                parameter("accountPersonUid",
                    repo._db.doorWrapperGsonVal().json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("permission",
                    repo._db.doorWrapperGsonVal().json.encodeToString(Long.serializer(), permission))
                method = HttpMethod.Get
            }

            val _response = HttpStatement(_requestBuilder, _httpClient).execute()

            // Uses _localDb as the target, while URL, header and JSON settings come from _db.
            receiveReplicationResponse(repo._localDb, _response, repo._db.doorWrapperGsonVal().json)
        }catch(e: Exception) {
            Napier.a(e, "DoorLog") {
                "$_dbVal: exception making request to $theHttpPath"
            }
        }

    }
}
