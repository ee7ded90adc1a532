package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Fetches a ContentEntry by uid from the given endpoint, stores it in the local database and
 * acknowledges its receipt to the server.
 * @param endpointToTry the endpoint that this attempt will try
 */
internal suspend fun ContentEntryDao_Repo._loadHelper(endpointToTry: String,
        entryUid: Long): ContentEntry? {
    val _resultStmt = _httpClient.getOrNull<ContentEntry> {
        url {
            takeFrom(endpointToTry)
            // Appends to the endpoint's existing encoded path, so any base path in endpointToTry
            // is kept before the DAO route.
            encodedPath = "$encodedPath$_dbPath/ContentEntryDao/findByUidAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("entryUid", entryUid)
    }
    val _seContentEntry = _resultStmt
    // A null result still opens the transaction but writes nothing.
    _db.doorWithTransaction {
        if(_seContentEntry != null) {
            _syncHelper._replaceContentEntry(listOf(_seContentEntry))
        }
    }

    // The ack is only posted after the local write finishes, and never when the fetch returned
    // null.
    if(_seContentEntry != null) {
        val _ackList = listOf(_seContentEntry).map { EntityAck(it.contentEntryUid,
                it.contentEntryMasterChangeSeqNum.toInt()) }
        _httpClient.postEntityAck(_ackList, _endpoint, "$_dbPath/ContentEntryDao/_ackContentEntryReceived",
            _repo)
    }

    return _resultStmt
}
