/*
 * Fetches all ContentEntryParentChildJoin rows from a remote endpoint by HTTP GET, passes the list
 * to the repo's sync helper, then acknowledges each received row back to the endpoint. The client,
 * paths, headers and ids all come from the shared repo object.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal class ContentEntryParentChildJoinDao_Repo_all_loadHelper_1(
  `repo`: ContentEntryParentChildJoinDao_Repo
) {
  private val repo: ContentEntryParentChildJoinDao_Repo = repo

  suspend fun load(endpointToTry: String): List<com.mineza.lib.db.entities.ContentEntryParentChildJoin> {
    val _httpClient = repo._httpClient
    val _requestBuilder = io.ktor.client.request.HttpRequestBuilder()
    _requestBuilder.url("http", "localhost", 0, "/")
    _requestBuilder.method = io.ktor.http.HttpMethod.Get
    _requestBuilder.body = io.ktor.client.utils.EmptyContent
    // takeFrom replaces the placeholder URL with endpointToTry, then the DAO path is appended,
    // e.g. path "/api/" becomes "/api/" + _dbPath + "/ContentEntryParentChildJoinDao/all".
    _requestBuilder.url {
      takeFrom(endpointToTry)
      encodedPath = encodedPath + repo._dbPath + "/ContentEntryParentChildJoinDao/all"
    }
    _requestBuilder.dbVersionHeader(repo._db)
    _requestBuilder.header("x-nid", repo._clientId)
    // Executes the request, reads the body as the list type and completes the response
    val _result = io.ktor.client.statement.HttpStatement(_requestBuilder, _httpClient)
        .receive<List<com.mineza.lib.db.entities.ContentEntryParentChildJoin>>()
    // This runs before the ack, so if it throws, no ack is posted.
    repo._syncHelper._replaceContentEntryParentChildJoin(_result)
    // An empty result skips the ack request.
    if(_result.isNotEmpty()) {
      repo._httpClient.postEntityAck(
        _result.map {
          com.mineza.door.EntityAck(it.cepcjUid,it.cepcjMasterChangeSeqNum.toInt()) },
        repo._endpoint, "${repo._dbPath}/ContentEntryParentChildJoinDao/_ackContentEntryParentChildJoinReceived",
        repo._repo,
      )
    }
    return _result
  }
}
