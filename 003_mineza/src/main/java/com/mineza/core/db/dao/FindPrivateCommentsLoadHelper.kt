/*
 * Query filters are fixed per instance, while load takes the endpoint to try, so one helper can be
 * reused across endpoints; the acknowledgements, however, go to the DAO's own endpoint rather than
 * to endpointToTry.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

/**
 * Receives List of CommentsWithPerson from remote GET query, inserts the received person and
 * comments into the database, then sends receipt acknowledgements
 */
class FindPrivateCommentsLoadHelper(private val commentsDao: CommentsDao_Repo,
                                    private val entityType: Int,
                                    private val entityUid: Long,
                                    private val personFrom: Long,
                                    private val personTo: Long,
){

    suspend fun load(
        endpointToTry: String
    ): List<CommentsWithPerson>{
        val _httpResult = commentsDao._httpClient.get<List<CommentsWithPerson>> {
                url {
                    takeFrom(endpointToTry)
                    // The DAO route is appended to whatever path endpointToTry already carries
                    // rather than replacing it.
                    encodedPath = "${encodedPath}${commentsDao._dbPath}/CommentsDao/findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest"
                }
                // Every request carries the database version and this client's id.
                dbVersionHeader(commentsDao._db)
                header("x-nid", commentsDao._clientId)
                parameter("entityType",entityType)
                parameter("entityUid",entityUid)
                parameter("personFrom",personFrom)
                parameter("personTo",personTo)
            }
        // A row's person may be null and is then dropped, so this list can be shorter than the
        // comment list.
        val _sePerson = _httpResult.mapNotNull { it.commentsPerson }
        val _seComments = _httpResult
        // Both replaces run in one transaction, so persons and their comments are written
        // together.
        commentsDao._db.doorWithTransaction {
            commentsDao._syncHelper._replacePerson(_sePerson)
            commentsDao._syncHelper._replaceComments(_seComments)
        }

        // Acknowledgements are sent only after the transaction block returns, and not at all for
        // an empty list.
        if(_sePerson.isNotEmpty()) {
            // Change sequence numbers are narrowed with toInt, so a value beyond Int range wraps.
            val _ackList = _sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }
            commentsDao._httpClient.postEntityAck(_ackList, commentsDao._endpoint, "${commentsDao._dbPath}/CommentsDao/_ackPersonReceived", commentsDao._repo)
        }
        if(_seComments.isNotEmpty()) {
            val _ackList = _seComments.map { EntityAck(it.commentsUid, it.commentsMCSN.toInt()) }
            commentsDao._httpClient.postEntityAck(_ackList, commentsDao._endpoint, "${commentsDao._dbPath}/CommentsDao/_ackCommentsReceived", commentsDao._repo)
        }
        // Returns the rows as received, including rows whose person was null.
        return _httpResult
    }

}
