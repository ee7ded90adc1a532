/*
 * Fetches one ContentEntryProgress for a content entry and person with a GET request to a remote
 * endpoint, stores any returned entity through the sync helper, then posts an acknowledgement back
 * to the repository's endpoint. A 204 response gives null, which skips both steps.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

internal suspend fun ContentEntryProgressDao_Repo.getProgressByContentAndPersonLoadHelper(
    endpointToTry: String,
    contentEntryUid: Long,
    personUid: Long,
): com.mineza.lib.db.entities.ContentEntryProgress? {
    return HttpStatement(
        HttpRequestBuilder().apply {
            // The url block below overwrites this with takeFrom(endpointToTry) before appending
            // the DAO path.
            url("http", "localhost", 0, "/")
            method = io.ktor.http.HttpMethod.Get
            body = io.ktor.client.utils.EmptyContent
            url {
                takeFrom(endpointToTry)
                encodedPath = encodedPath +
                        "$_dbPath/ContentEntryProgressDao/getProgressByContentAndPerson"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            // Both uids go out as query parameters, e.g. ?contentEntryUid=5&personUid=9.
            parameter("contentEntryUid", contentEntryUid)
            parameter("personUid", personUid)
        }, _httpClient).execute { response ->
            response.receiveContentEntryProgressAsync()
        }.also { _httpResult ->
        val _seContentEntryProgress = _httpResult
        // If this local replace throws, the acknowledgement below is never posted.
        if(_seContentEntryProgress != null) {
            _syncHelper._replaceContentEntryProgress(listOf(_seContentEntryProgress))
        }

        if(_seContentEntryProgress != null) {
            _httpClient.postEntityAck(
                listOf(_seContentEntryProgress).map {
                    // The master change sequence number is narrowed to Int, e.g. uid 42 with
                    // sequence 7 gives EntityAck(42, 7).
                    EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt())
                },
                _endpoint,
                "$_dbPath/ContentEntryProgressDao/_ackContentEntryProgressReceived",
                _repo,
            )
        }
    }
}
