/*
 * Fetches content entries, each with its parent-child join and most recent container, from a
 * remote endpoint, then writes all three entity kinds to the local database in one transaction.
 * Acknowledgements for each kind are posted only after that transaction block finishes, and the
 * fetched list is returned as received.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

/**
 * Fetches the entries from the given endpoint, stores them locally and acknowledges
 * the received containers, parent-child joins and entries back to the server.
 */
internal suspend fun ContentEntryDao_Repo.getAllEntriesRecursively(
    contentEntryUid: Long,
    endpointToTry: String
): List<ContentEntryWithParentChildJoinAndMostRecentContainer> {
    val _httpResult = _httpClient.get<List<ContentEntryWithParentChildJoinAndMostRecentContainer>>() {
        url {
            takeFrom(endpointToTry)
            // Appends the database path and the method path to whatever path endpointToTry already
            // carries, rather than replacing it.
            encodedPath = "${encodedPath}${_dbPath}/ContentEntryDao/getAllEntriesRecursively"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        
        parameter("contentEntryUid", contentEntryUid)
    }
    
    // Entries whose container or join is null are dropped here, so these lists can be shorter than
    // the result.
    val _seContainer = _httpResult.mapNotNull { it.mostRecentContainer }
    val _seContentEntryParentChildJoin = _httpResult.mapNotNull { it.contentEntryParentChildJoin }
    // The fetched rows themselves are stored and acknowledged as content entries.
    val _seContentEntry = _httpResult
    
    _db.doorWithTransaction {
        _syncHelper._replaceContainer(_seContainer)
        _syncHelper._replaceContentEntryParentChildJoin(_seContentEntryParentChildJoin)
        _syncHelper._replaceContentEntry(_seContentEntry)
    }
    
    // An empty list sends no acknowledgement request for that entity kind.
    if (_seContainer.isNotEmpty()) {
        _httpClient.postEntityAck(_seContainer.map {
            EntityAck(it.containerUid,
                it.cntMasterCsn.toInt())
        }, _endpoint, "${_dbPath}/ContentEntryDao/_ackContainerReceived", _repo)
    }
    if (_seContentEntryParentChildJoin.isNotEmpty()) {

        _httpClient.postEntityAck(_seContentEntryParentChildJoin.map {
            EntityAck(it.cepcjUid,
                it.cepcjMasterChangeSeqNum.toInt())
        }, _endpoint, "${_dbPath}/ContentEntryDao/_ackContentEntryParentChildJoinReceived", _repo)
    }
    if (_seContentEntry.isNotEmpty()) {

        _httpClient.postEntityAck(_seContentEntry.map {
            EntityAck(it.contentEntryUid,
                it.contentEntryMasterChangeSeqNum.toInt())
        }, _endpoint, "${_dbPath}/ContentEntryDao/_ackContentEntryReceived", _repo)
    }
    
    return _httpResult
}
