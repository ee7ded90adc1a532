/*
 * Fetches one content entry with its most recent container over HTTP, then writes both into the
 * local database in one transaction. After that it posts acknowledgements, each carrying the
 * entity's uid and master change sequence number.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Loads the entry with its most recent container from the given endpoint for findEntryWithContainerByEntryId,
 * stores what was received and acknowledges it to the server.
 */
internal suspend fun ContentEntryDao_Repo.findEntryWithContainerByEntryIdLoadHelper(endpointToTry: String, entryUuid: Long): ContentEntryWithMostRecentContainer? {

    // If httpResult is null, both values below are null, so nothing is stored or acknowledged and
    // null is returned.
    val httpResult = _httpClient.getOrNull<ContentEntryWithMostRecentContainer>()  {
        url {
            takeFrom(endpointToTry)
            // The database path and DAO route are appended to any path that endpointToTry already
            // has.
            encodedPath = "${encodedPath}${_dbPath}/ContentEntryDao/findEntryWithContainerByEntryId"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("entryUuid", entryUuid)
    }

    // The container is taken out of the entry so that each can be replaced and acknowledged on its
    // own.
    val seContainer = httpResult?.container
    val seContentEntry = httpResult

    // Both replacements share one transaction, and the acknowledgements are sent only after it
    // completes.
    _db.doorWithTransaction {
        seContainer?.also { _syncHelper._replaceContainer(listOf(seContainer)) }
        seContentEntry?.also { _syncHelper._replaceContentEntry(listOf(seContentEntry)) }
    }

    // Acknowledgements go to _endpoint, not to endpointToTry.
    seContainer?.also {_httpClient.postEntityAck(listOf(seContainer).map{ EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }, _endpoint, "${this._dbPath}/ContentEntryDao/_ackContainerReceived", this._repo)

    }
    seContentEntry?.also {_httpClient.postEntityAck(listOf(seContentEntry).map{ EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }, _endpoint, "${this._dbPath}/ContentEntryDao/_ackContentEntryReceived", this._repo)

    }

    return httpResult
}
