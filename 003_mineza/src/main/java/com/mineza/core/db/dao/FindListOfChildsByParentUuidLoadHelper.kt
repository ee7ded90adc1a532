/*
 * Downloads the join rows for one parent uid from a remote endpoint, stores them locally inside a
 * transaction, then acknowledges them to the server. The fetched list is returned unchanged, empty
 * or not.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContentEntryParentChildJoinDao_Repo.findListOfChildsByParentUuidLoadHelper(endpointToTry: String, parentUid: Long): List<ContentEntryParentChildJoin> {

        return _httpClient.get<List<ContentEntryParentChildJoin>> {
            url(ContentEntryParentChildJoinEndpointUrl(this@findListOfChildsByParentUuidLoadHelper, endpointToTry))
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            parameter("parentUid", parentUid)
        }.also { _seContentEntryParentChildJoin ->
            _db.doorWithTransaction {
                // Rows are written locally before any acknowledgement is sent, so the server is
                // only told about rows that were saved.
                _syncHelper._replaceContentEntryParentChildJoin(_seContentEntryParentChildJoin)
            }
            // When the response is empty, no acknowledgement request is made at all.
            if(_seContentEntryParentChildJoin.isNotEmpty()){
                httpClientAck(_seContentEntryParentChildJoin)
            }
        }

}

// Acknowledges the received joins to the server so they are not sent again
private suspend fun ContentEntryParentChildJoinDao_Repo.httpClientAck(received: List<ContentEntryParentChildJoin>) {
    // Each acknowledgement pairs a row's cepcjUid with its master change sequence number converted
    // to Int.
    _httpClient.postEntityAck(received.map{ EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ContentEntryParentChildJoinDao/_ackContentEntryParentChildJoinReceived", _repo)
}
