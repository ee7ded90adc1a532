/*
 * Fetches ClazzWork rows from the given endpoint over HTTP, stores them locally and acknowledges
 * them. The GET request carries the database version header and client id. One database
 * transaction replaces local rows through the sync helper and, when rows arrived, posts their
 * acknowledgements. The list is returned exactly as decoded.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck

import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal suspend fun ClazzWorkDao_Repo.findAllTestingLoadHelper(endpointToTry: String): List<com.mineza.lib.db.entities.ClazzWork> {
      val _stmt = io.ktor.client.statement.HttpStatement(io.ktor.client.request.HttpRequestBuilder().apply {
        // Placeholder URL; takeFrom below overwrites scheme, host and port from endpointToTry.
        this.url("http", "localhost", 0, "/")
        method = io.ktor.http.HttpMethod.Get
        body = io.ktor.client.utils.EmptyContent
        url {
          takeFrom(endpointToTry)
          // Appends to the endpoint's existing path, so base /api becomes /api + _dbPath +
          // /ClazzWorkDao/findAllTesting.
          encodedPath = encodedPath + _dbPath + "/ClazzWorkDao/findAllTesting"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
      }, this._httpClient)
      
      // execute releases the response once it is read, also when decoding throws.
      val _httpResult: List<com.mineza.lib.db.entities.ClazzWork> = _stmt.execute { _response ->
        _response.call.receive<List<com.mineza.lib.db.entities.ClazzWork>>()
      }
      
      val _effectiveDao =       this
      
      _db.doorWithTransaction{ 
      val seClazzWork =       _httpResult
      _effectiveDao._syncHelper.
          _replaceClazzWork(seClazzWork)
      
      
      
      // Acknowledge the received entities back to the server
      if(!seClazzWork.isEmpty()) {
        val entityAckList = seClazzWork.map {
          com.mineza.door.EntityAck(it.clazzWorkUid,
			  it.clazzWorkMasterChangeSeqNum.toInt())}
        // The ack goes to _endpoint, not to endpointToTry.
        _httpClient.postEntityAck(entityAckList, _endpoint,
			"${_dbPath}/ClazzWorkDao/_ackClazzWorkReceived",
			_repo)
      
      }
      }
      
      
      
      return _httpResult
}
