/*
 * Requests from the remote repository the data for whether one account person holds either of two
 * permissions, then passes the reply to receiveReplicationResponse for the local database. The
 * flow matches the single-permission version apart from the path and the extra parameter: build a
 * GET with repository URL, header and JSON-encoded query parameters, execute it, then hand the
 * response on. Errors during building, sending or applying end in the catch and are only logged.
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

internal class PersonPermissionPairFlowLambda(
    private val repo: SystemPermissionDao_Repo,
    private val accountPersonUid: Long,
    private val firstPermission: Long,
    private val secondPermission: Long
) {
    suspend operator fun invoke() {
        val theHttpPath = "SystemPermissionDao/personHasSystemPermissionPairAsFlow"

        // Captured outside the try so the catch block can still name the database.
        val _dbVal = repo._db

        try {
            val _httpClient = repo._httpClient
            val _requestBuilder = HttpRequestBuilder().apply {
                setRepoUrl(repo._db.doorWrapperGsonVal(), theHttpPath)
                addRepositoryHeader(repo._db)
                // Stops caches from answering with a stored reply.
                header("cache-control", "no-store")
                // All three ids go through the same Long serializer, so 7 is sent as "7".
                parameter("accountPersonUid",
                    repo._db.doorWrapperGsonVal().json.encodeToString(Long.serializer(), accountPersonUid))
                parameter("firstPermission",
                    repo._db.doorWrapperGsonVal().json.encodeToString(Long.serializer(), firstPermission))
                parameter("secondPermission",
                    repo._db.doorWrapperGsonVal().json.encodeToString(Long.serializer(), secondPermission))
                method = HttpMethod.Get
            }

            val _response = HttpStatement(_requestBuilder, _httpClient).execute()

            // The reply is applied to _localDb, not to _db.
            receiveReplicationResponse(repo._localDb, _response, repo._db.doorWrapperGsonVal().json)
        }catch(e: Exception) {
            Napier.a(e, "DoorLog") {
                "$_dbVal: exception making request to $theHttpPath"
            }
        }

    }
}
