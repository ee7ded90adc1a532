/*
 * Fetches the join row for one child content entry from a remote endpoint and stores it locally
 * inside a database transaction. It then posts an acknowledgement carrying the row's uid and
 * change sequence number, and returns the fetched row or null.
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

public suspend fun ContentEntryParentChildJoinDao_Repo.loadHelper(childEntryContentUid: Long, endpointToTry: String): ContentEntryParentChildJoin? {
    val _httpResult = _httpClient.getOrNull<ContentEntryParentChildJoin> {
     this.url {
       takeFrom(endpointToTry)
       // The endpoint's own path is kept, and the database path and DAO route are appended after
       // it.
       encodedPath = "${encodedPath}/${_dbPath}/ContentEntryParentChildJoinDao/findParentByChildUuids"
     }
     dbVersionHeader(_db)
     header("x-nid", _clientId)
     parameter("childEntryContentUid", childEntryContentUid)
    }
    
        val _resultEntity = _httpResult
        
    _db.doorWithTransaction {
        // A null result writes nothing, though the transaction block still runs.
        if(_resultEntity != null) {
            this._syncHelper._replaceContentEntryParentChildJoin(listOf(_resultEntity))
        }
    }
    
        // Acknowledge the received entity to the server
        if(_resultEntity != null) {
            // The acknowledgement goes to _endpoint rather than endpointToTry.
            _httpClient.postEntityAck(listOf(_resultEntity).map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) },
                _endpoint, "${_dbPath}/ContentEntryParentChildJoinDao/_ackContentEntryParentChildJoinReceived",
                _repo)
        }
        
    return _httpResult
    }
