/*
 * Fetches one XObjectEntity by id from a remote endpoint, stores it locally, then acknowledges it
 * to the server. Each load call sends a GET, reads the result, writes it inside a database
 * transaction, and only then posts the ack. The entity is returned, or null when none came back.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.XObjectEntity
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class FindByObjectIdLoadHelper(private val repo: XObjectDao_Repo,
 private val id: String?) {
  suspend fun load(endpointToTry: String): XObjectEntity? {
    val _httpStmt = repo._httpClient.request<HttpStatement> {
      url {
        takeFrom(endpointToTry)
        // The existing endpoint path is kept as a prefix, so the DAO path is appended after it.
        encodedPath = "${encodedPath}${repo._dbPath}/XObjectDao/findByObjectId"
      }
      method = HttpMethod.Get
      dbVersionHeader(repo._db)
      header("x-nid", repo._clientId)
      if(id != null) {
        parameter("id", id)
      }
    }
    val _httpResult: XObjectEntity? = _httpStmt.execute{ _postResponse -> 
      if(_postResponse.status.value == 204)
        null
      else 
        _postResponse.receive<XObjectEntity>()
    }
    repo._db.doorWithTransaction {
      if(_httpResult != null) {
        repo._syncHelper._replaceXObjectEntity(listOf(_httpResult))
      }
    }
    // The ack is posted only after the local write has finished, using the entity's uid and master
    // change sequence number.
    if(_httpResult != null) {
      val _ackList = listOf(_httpResult).map { EntityAck(it.xObjectUid, it.xObjectMasterChangeSeqNum.toInt()) }
      repo._httpClient.postEntityAck(_ackList, repo._endpoint, "${repo._dbPath}/XObjectDao/_ackXObjectEntityReceived", repo._repo)
    }
    return _httpResult
  }

}
