/*
 * Fetches the comments for one entity and person from a remote endpoint, stores them locally and
 * then acknowledges receipt. loadHelper sends a GET request, replaces persons and comments in one
 * local transaction, posts an acknowledgement for each non-empty list, and returns the fetched
 * rows.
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

class CommentsDaoRepoLoadHelper(
    private val daoRepo: CommentsDao_Repo,
    private val entityType: Int,
    private val entityUid: Long,
    private val personUid: Long
) {

  suspend fun loadHelper(endpointToTry: String): List<CommentsWithPerson> {
    val httpResult = daoRepo._httpClient.get<List<CommentsWithPerson>> {
      url {
        takeFrom(endpointToTry)
        // The DAO path is appended to any path already present in endpointToTry.
        encodedPath = "${encodedPath}${daoRepo._dbPath}/CommentsDao/findPrivateByEntityTypeAndUidAndForPersonLive2"
      }
      dbVersionHeader(daoRepo._db)
      header("x-nid", daoRepo._clientId)
      parameter("entityType", entityType)
      parameter("entityUid", entityUid)
      parameter("personUid", personUid)
    }
    // Rows whose commentsPerson is null are dropped, so sePerson can be shorter than httpResult.
    val sePerson = httpResult.mapNotNull { it.commentsPerson }
    val seComments = httpResult
    // Both replacements run in one transaction, so they are applied together.
    daoRepo._db.doorWithTransaction {
      daoRepo._syncHelper._replacePerson(sePerson)
      daoRepo._syncHelper._replaceComments(seComments)
    }

    //Send entity ack if needed.
    if(sePerson.isNotEmpty()) {
      // Acknowledgements go to daoRepo._endpoint, not to endpointToTry, and change numbers are
      // narrowed with toInt.
      daoRepo._httpClient.postEntityAck(
          sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
          daoRepo._endpoint,
          "${daoRepo._dbPath}/CommentsDao/_ackPersonReceived",
          daoRepo._repo
      )
    }
    if(seComments.isNotEmpty()) {
      daoRepo._httpClient.postEntityAck(
          seComments.map { EntityAck(it.commentsUid, it.commentsMCSN.toInt())},
          daoRepo._endpoint,
          "${daoRepo._dbPath}/CommentsDao/_ackCommentsReceived",
          daoRepo._repo
      )
    }

    // Returns the rows as the server sent them, not re-read from the local database.
    return httpResult
  }

}
