/*
 * Fetches public comments with their joined people for one entity from a remote server, stores
 * them locally, then acknowledges receipt. The request carries the database version and the client
 * id header. Person and comment rows are replaced in one transaction, and acks are posted only
 * after that transaction, one kind at a time.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.CommentsWithPerson

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

suspend fun CommentsDao_Repo.loadHelper(entityType: Int, entityUid: Long, endpointToTry: String): List<CommentsWithPerson> {
    val _result = _httpClient.get<List<CommentsWithPerson>> {
        url {
            takeFrom(endpointToTry)
            // Appends the database path and DAO method to whatever path endpointToTry already
            // holds.
            encodedPath = "${encodedPath}${_dbPath}/CommentsDao/findPublicByEntityTypeAndUidLive"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("entityType", entityType)
        parameter("entityUid", entityUid)
    }

    // Comments without a joined person are dropped here, so there may be fewer person acks than
    // comment acks.
    val seenResultsPerson = _result.mapNotNull { it.commentsPerson }

    val seenResultsComments = _result

    // Both replaces share one transaction, so persons and comments are written together.
    _db.doorWithTransaction {
        _syncHelper._replacePerson(seenResultsPerson)

        _syncHelper._replaceComments(seenResultsComments)
    }


    if(seenResultsPerson.isNotEmpty()) {
        // Acks go to _endpoint rather than endpointToTry, with change sequence numbers narrowed to
        // Int.
        _httpClient.postEntityAck(seenResultsPerson.map { EntityAck(it.personUid,
            it.personMasterChangeSeqNum.toInt()) }, _endpoint, "${_dbPath}/CommentsDao/_ackPersonReceived", 
                _repo)
    }
    
    
    if(seenResultsComments.isNotEmpty()) {
        _httpClient.postEntityAck(seenResultsComments.map { EntityAck(it.commentsUid,
            it.commentsMCSN.toInt()) }, _endpoint, "${_dbPath}/CommentsDao/_ackCommentsReceived", 
                _repo)
    }

    // Returns the fetched list unchanged.
    return _result
}
