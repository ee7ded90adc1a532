/*
 * Fetches every child of a parent content entry from an endpoint, saves them locally, then
 * acknowledges receipt. The GET result is stored in one transaction and, if non-empty,
 * acknowledged to the repository's own endpoint before the same list is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContentEntryDao_Repo.getChildrenByAllLoadHelper(endpointToTry: String, parentUid: Long): List<ContentEntry> {
    return _httpClient.get<List<ContentEntry>> {
        url {
            takeFrom(endpointToTry)
            encodedPath = encodedPath + "${_dbPath}/ContentEntryDao/getChildrenByAll"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        // The parent uid is sent as a query parameter next to the client id header.
        parameter("parentUid", parentUid)
    }.also {
        val seContentEntry = it
        _db.doorWithTransaction {
            _syncHelper._replaceContentEntry(seContentEntry)
        }
        // An empty response skips the acknowledgement but is still returned.
        if(seContentEntry.isNotEmpty()) {
            _httpClient.postEntityAck(seContentEntry.map {
                // Each ack pairs an entry uid with its master change sequence number narrowed to
                // Int.
                EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt())
            }, _endpoint, "${_dbPath}/ContentEntryDao/_ackContentEntryReceived", _repo)
        }

    }
}
