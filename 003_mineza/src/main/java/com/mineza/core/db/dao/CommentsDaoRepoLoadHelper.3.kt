/*
 * Fetches a person's private comments on one entity from a remote endpoint, stores the comments
 * and their attached persons locally, then acknowledges receipt to the server. The GET request
 * carries the database version header, the client id and the three constructor values as query
 * parameters. Both stores happen in one transaction before any acknowledgement is posted.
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

internal class CommentsDaoRepoPersonAndPersonToLiveLoadHelper(
    private val daoRepo: CommentsDao_Repo,
    private val entityType: Int,
    private val entityUid: Long,
    private val personFrom: Long
) {
    suspend fun loadHelper(endpointToTry: String): List<CommentsWithPerson> {
        val httpResult: List<CommentsWithPerson> =
            daoRepo._httpClient.get {
                url {
                    takeFrom(endpointToTry)
                    // The DAO route is appended to whatever path endpointToTry already carries, so
                    // "/api" becomes "/api" + _dbPath + "/CommentsDao/…".
                    encodedPath = encodedPath +
                            "${daoRepo._dbPath}/CommentsDao" +
                            "/findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive"
                }
                dbVersionHeader(daoRepo._db)
                header("x-nid", daoRepo._clientId)
                parameter("entityType", entityType)
                parameter("entityUid", entityUid)
                parameter("personFrom", personFrom)
            }
        
        // Rows whose commentsPerson is null add no person, but they are still kept as comments.
        val sePerson = httpResult.mapNotNull { it.commentsPerson }
        
        val seComments = httpResult
        
        
        // Running both replace calls in one transaction means the persons and comments are written
        // together.
        daoRepo._db.doorWithTransaction {
            daoRepo._syncHelper._replacePerson(sePerson)
            daoRepo._syncHelper._replaceComments(seComments)
        }
        
        
        
        
        // Acknowledgements are skipped for empty lists, and they go to daoRepo._endpoint rather
        // than to endpointToTry.
        if(sePerson.isNotEmpty()) {
            daoRepo._httpClient.postEntityAck(
                sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
                daoRepo._endpoint,
                "${daoRepo._dbPath}/CommentsDao/_ackPersonReceived",
                daoRepo._repo
            )
        }
        
        
        
        if(seComments.isNotEmpty()) {
            daoRepo._httpClient.postEntityAck(
                seComments.map { EntityAck(it.commentsUid, it.commentsMCSN.toInt()) },
                daoRepo._endpoint,
                "${daoRepo._dbPath}/CommentsDao/_ackCommentsReceived",
                daoRepo._repo
            )
        }
        
        // The list returned is the HTTP result itself, not one read back from the database.
        return httpResult
    }
}
