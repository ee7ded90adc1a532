/*
 * Fetches one person's comments on a given entity from a remote endpoint, saves the comments and
 * their persons locally, then acknowledges each saved batch to the server. The constructor fixes
 * the query values, and loadHelper builds the request from the repo's client, path and client id,
 * writes the rows, then acks them.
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
import io.ktor.http.takeFrom

@Suppress("unused", "LocalVariableName")
class CommentsDaoRepoPersonLiveLoadHelper(
    private val repo: CommentsDao_Repo,
    private val entityType: Int,
    private val entityUid: Long,
    private val personUid: Long
) {
    suspend fun loadHelper(endpointToTry: String): List<CommentsWithPerson> {
        val _resultJson = repo._httpClient.get<List<CommentsWithPerson>>{
            url {
                takeFrom(endpointToTry)
                encodedPath =  "$encodedPath${repo._dbPath}/CommentsDao/findPrivateByEntityTypeAndUidAndPersonLive"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("entityType", entityType)
            parameter("entityUid", entityUid)
            parameter("personUid", personUid)
        }
        // Rows with a null commentsPerson are skipped, so this list can be shorter than the
        // result.
        val sePerson = _resultJson.mapNotNull { it.commentsPerson }
        val seComments = _resultJson
        // Persons and comments are replaced inside one transaction, before any ack is sent.
        repo._db.doorWithTransaction {
            repo._syncHelper._replacePerson(sePerson)
            repo._syncHelper._replaceComments(seComments)
        }
        if(sePerson.isNotEmpty()) {
            // Each ack pairs a uid with its change sequence number converted by toInt.
            repo._httpClient.postEntityAck(sePerson.map { EntityAck(it.personUid,it.personMasterChangeSeqNum.toInt()) },
                repo._endpoint,
                "${repo._dbPath}/CommentsDao/_ackPersonReceived",
                repo._repo)
        }
        if(seComments.isNotEmpty()) {
            repo._httpClient.postEntityAck(seComments.map { EntityAck(it.commentsUid,it.commentsMCSN.toInt()) },
                repo._endpoint,
                "${repo._dbPath}/CommentsDao/_ackCommentsReceived",
                repo._repo)
        }
        // Returns the list exactly as received from the server.
        return _resultJson
    }
}
