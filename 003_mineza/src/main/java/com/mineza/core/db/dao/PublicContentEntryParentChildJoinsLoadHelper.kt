/*
 * Pulls public content entry parent-child joins from a server into the local database, then
 * acknowledges them. The fetch, the local replace and the acknowledgement run in that order.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

internal suspend fun ContentEntryParentChildJoinDao_Repo.publicContentEntryParentChildJoinsLoadHelper(endpointToTry: String): List<ContentEntryParentChildJoin>  {
    val _result = _httpClient.get<List<ContentEntryParentChildJoin>> {
        url {
            takeFrom(endpointToTry)
            // The path is appended to whatever path endpointToTry already carries.
            encodedPath += "${_dbPath}/ContentEntryParentChildJoinDao/publicContentEntryParentChildJoins"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
    }
    val _seList = _result
    // The rows are stored before any acknowledgement is posted.
    _db.doorWithTransaction {
        _syncHelper._replaceContentEntryParentChildJoin(_seList)
    }
    // An empty reply sends no acknowledgement request.
    if(_seList.isNotEmpty()) {
        // Acknowledge the received entities
        val _seAckList = _seList.map{EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt())}
        val _modId = _dbPath + "/ContentEntryParentChildJoinDao/_ackContentEntryParentChildJoinReceived"
        _httpClient.postEntityAck(_seAckList, _endpoint, _modId, _repo)
    }
    return _result
}
