/*
 * Fetches one content entry with its language from a remote endpoint, stores both locally in one
 * transaction, then posts a receipt acknowledgement for each entity that arrived. Acknowledgements
 * are sent only after the local write, and each is skipped when its entity is null. The fetched
 * entry is returned as received, or null when the request yields nothing.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContentEntryDao_Repo.loadHelper(
    endpointToTry: String,
    entryUuid: Long
): ContentEntryWithLanguage? {
    val httpResult = _httpClient.getOrNull<ContentEntryWithLanguage> {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO route to any path already in endpointToTry instead of replacing it.
            encodedPath = "${encodedPath}${_dbPath}/ContentEntryDao/findEntryWithLanguageByEntryIdAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("entryUuid", entryUuid)
    }
    val seLanguage = httpResult?.language
    val seContentEntry = httpResult

    // Store the received entities locally
    _db.doorWithTransaction {
        if (seLanguage != null) {
            _syncHelper._replaceLanguage(listOf(seLanguage))
        }
        if (seContentEntry != null) {
            _syncHelper._replaceContentEntry(listOf(seContentEntry))
        }
    }

    // Acknowledge receipt of each entity to the server
    if (seLanguage != null) {
        _httpClient.postEntityAck(listOf(seLanguage).map {
            // The acknowledgement pairs the entity uid with its master change sequence number,
            // narrowed to Int.
            EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt())
        }, _endpoint, "${_dbPath}/ContentEntryDao/_ackLanguageReceived", _repo)
    }
    if (seContentEntry != null) {
        _httpClient.postEntityAck(listOf(seContentEntry).map {
            EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt())
        }, _endpoint, "${_dbPath}/ContentEntryDao/_ackContentEntryReceived", _repo)
    }

    return httpResult
}
