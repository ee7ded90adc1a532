/*
 * Fetches one progress record for a content entry and person from the given endpoint, writes it
 * into the local database through the sync helper, then acknowledges receipt to the server,
 * returning the fetched record or null.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryProgress
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContentEntryProgressDao_Repo.loadHelper(endpointToTry: String,
        contentEntryUid: Long, personUid: Long): ContentEntryProgress? {

    val httpResult = _httpClient.getOrNull<ContentEntryProgress> {
        url {
            takeFrom(endpointToTry)
            // The DAO route is appended to any path endpointToTry already has.
            encodedPath = "$encodedPath$_dbPath/ContentEntryProgressDao/getProgressByContentAndPerson"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("contentEntryUid", contentEntryUid)
        parameter("personUid", personUid)
    }

    val seContentEntryProgress = httpResult
    _db.doorWithTransaction {
        // A null response skips the local write and the acknowledgement, and the function returns
        // null.
        if(seContentEntryProgress != null) {
            _syncHelper._replaceContentEntryProgress(listOf(seContentEntryProgress))
        }
    }

    if(seContentEntryProgress != null) {
        // Posted only after the transaction finishes, and sent to _endpoint rather than
        // endpointToTry.
        _httpClient.postEntityAck(listOf(seContentEntryProgress).map
        {
            // The Long change sequence number is narrowed to Int here.
            EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) },
                _endpoint, "${_dbPath}/ContentEntryProgressDao/_ackContentEntryProgressReceived", _repo)
    }

    return httpResult

}
