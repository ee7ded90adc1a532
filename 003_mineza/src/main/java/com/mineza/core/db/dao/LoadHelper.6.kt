/*
 * Fetches one parent-child join by its two uids from a remote endpoint, writes it to the local
 * database in a transaction through the sync helper, then acknowledges it to the server by uid and
 * master change sequence number, and returns it.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContentEntryParentChildJoinDao_Repo.loadHelper(endpointToTry: String,
        parentUid: kotlin.Long, childUid: kotlin.Long): ContentEntryParentChildJoin? {
    val httpResult: ContentEntryParentChildJoin?
    httpResult = _httpClient.getOrNull<ContentEntryParentChildJoin>(){
        url {
            takeFrom(endpointToTry)
            // Appends the database path and DAO query name to whatever path endpointToTry already
            // carries.
            encodedPath = "${encodedPath}${_dbPath}/ContentEntryParentChildJoinDao/findJoinByParentChildUuids"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("parentUid", parentUid)
        parameter("childUid", childUid)
    }

    // Store the received entity locally, then acknowledge it to the server
    _db.doorWithTransaction {
        httpResult?.also {
            _syncHelper._replaceContentEntryParentChildJoin(listOf(it))
        }
    }
    
    // When the request gave null, nothing was stored, no ack is sent and null is returned.
    httpResult?.apply {
        val ackList = listOf(this).map { EntityAck(it.cepcjUid, 
                it.cepcjMasterChangeSeqNum.toInt()) }
        
        _httpClient.postEntityAck(ackList, _endpoint, "${_dbPath}/ContentEntryParentChildJoinDao/_ackContentEntryParentChildJoinReceived", _repo)
    }
    
    return httpResult
}
