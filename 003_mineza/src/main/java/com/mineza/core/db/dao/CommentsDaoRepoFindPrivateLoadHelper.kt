/*
 * Fetches the comments, each with its person, for one entity type, entity uid and person from a
 * remote endpoint. It stores them locally in one transaction, then posts acknowledgements of the
 * received persons and comments by uid and change sequence number. All database, client and query
 * values come from the outer object, whose daoRepo is read on each access.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.CommentsWithPerson

import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

internal class CommentsDaoRepoFindPrivateLoadHelper(private val outer: FindPrivateByEntityTypeAndUidAndForPersonLive) {
  private val daoRepo: CommentsDao_Repo
    get() = outer.daoRepo

  suspend fun loadHelper(endpointToTry: String): List<CommentsWithPerson> {
    val requestBuilder = HttpRequestBuilder()
    // takeFrom below overwrites this url with the endpoint.
    requestBuilder.url("http", "localhost", 0, "/")
    requestBuilder.method = HttpMethod.Get
    requestBuilder.body = EmptyContent
    requestBuilder.url {
      takeFrom(endpointToTry)
      // The DAO path is appended after any path the endpoint already carries.
      encodedPath = encodedPath + daoRepo._dbPath + "/CommentsDao/findPrivateByEntityTypeAndUidAndForPersonLive"
    }
    requestBuilder.dbVersionHeader(daoRepo._db)
    requestBuilder.header("x-nid", daoRepo._clientId)
    requestBuilder.parameter("entityType", outer.entityType)
    requestBuilder.parameter("entityUid", outer.entityUid)
    requestBuilder.parameter("personUid", outer.personUid)
    val __httpResult = HttpStatement(requestBuilder, daoRepo._httpClient)
    // execute releases the response once the body is read, on failure too.
    val httpResult = __httpResult.execute { it.call.receive<List<CommentsWithPerson>>() }
    // Persons are replaced before comments, both inside the same transaction.
    daoRepo._db.doorWithTransaction {
      daoRepo._syncHelper._replacePerson(httpResult.mapNotNull { it.commentsPerson })
      daoRepo._syncHelper._replaceComments(httpResult)
    }
    // Comments without a person add nothing, and a person shared by several comments appears once
    // per comment.
    val _personList = httpResult.mapNotNull { it.commentsPerson }
    if(_personList.isNotEmpty()) {
      daoRepo._httpClient.postEntityAck(_personList.map { EntityAck(it.personUid,
          it.personMasterChangeSeqNum.toInt()) }, daoRepo._endpoint,
          "${daoRepo._dbPath}/CommentsDao/_ackPersonReceived", daoRepo._repo)
    }
    val _commentsList = httpResult
    // An empty result sends no acknowledgement.
    if(_commentsList.isNotEmpty()) {
      daoRepo._httpClient.postEntityAck(_commentsList.map { EntityAck(it.commentsUid,
          it.commentsMCSN.toInt()) }, daoRepo._endpoint,
          "${daoRepo._dbPath}/CommentsDao/_ackCommentsReceived", daoRepo._repo)
    }
    // The list returned is the one fetched over the network, not read back from the database.
    return httpResult
  }
}
