/*
 * Fetches one SchoolMember by uid from the given endpoint, writes any result into the local
 * database inside a transaction, then sends an acknowledgement for it to the server before
 * returning it.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SchoolMember
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun SchoolMemberDao_Repo.loadHelper(endpointToTry: String, schoolMemberUid: Long) : com.mineza.lib.db.entities.SchoolMember? {
    val _httpResult = _httpClient.getOrNull<com.mineza.lib.db.entities.SchoolMember>  {
        url {
            takeFrom(endpointToTry)
            // Appended to the endpoint's own path, after the database path.
            encodedPath = "${encodedPath}${_dbPath}/SchoolMemberDao/findByUidAsync"
        }

        // The request carries the local database version and this client's id as headers.
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        
        parameter("schoolMemberUid", schoolMemberUid)
        
    }
    
    _db.doorWithTransaction {
        if(_httpResult != null) {
            // Replacing the row inside the transaction means a null result writes nothing.
            _syncHelper._replaceSchoolMember(listOf(_httpResult!!))
            
        }
    }
    if(_httpResult != null) {
        // Each ack pairs the member's uid with its master change sequence number narrowed from
        // Long to Int.
        _httpClient.postEntityAck(listOf(_httpResult!!).map {
            EntityAck(it.schoolMemberUid, it.schoolMemberMasterChangeSeqNum.toInt())
        }, _endpoint, "${_dbPath}/SchoolMemberDao/_ackSchoolMemberReceived", _repo)
        
    }
    // A null result is returned unchanged, with nothing stored and no acknowledgement sent.
    return _httpResult
    
}
