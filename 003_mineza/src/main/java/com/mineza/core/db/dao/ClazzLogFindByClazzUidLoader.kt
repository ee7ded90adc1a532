/*
 * Fetches the ClazzLog rows for one clazzUid from a remote endpoint, writes them locally through
 * the repository's sync helper, then posts an acknowledgement for the received rows. The
 * repository supplies the HTTP client, db path, client id and database for the headers.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class ClazzLogFindByClazzUidLoader(
    private val repo: ClazzLogDao_Repo,
    private val clazzUid: Long,
    private val excludeStatus: Int
 ){

    suspend fun load(
        endpointToTry: String
    ): List<ClazzLog>{
        val _requestBuilder = HttpRequestBuilder().apply {
           // Placeholder URL: takeFrom below replaces it with endpointToTry, and the DAO path is
           // appended to that endpoint's encoded path.
           url("http", "localhost", 0, "/")
           method = HttpMethod.Get
           body = EmptyContent
           url{
              takeFrom(endpointToTry)
              encodedPath += "${repo._dbPath}/ClazzLogDao/findByClazzUidAsync"
           }
           dbVersionHeader(repo._db)
           header("x-nid", repo._clientId)
           parameter("clazzUid", clazzUid)
            parameter("excludeStatus", excludeStatus)
        }

        val _httpResult = HttpStatement(_requestBuilder, repo._httpClient).receive<List<ClazzLog>>()
        repo._syncHelper._replaceClazzLog(_httpResult)
        // Skips the acknowledgement request when no rows came back.
        if(_httpResult.isNotEmpty()) {
           // Each ack pairs the row uid with its clazzLogMSQN narrowed to Int.
           val _ackList = _httpResult.map { entity ->
               com.mineza.door.EntityAck(entity.clazzLogUid, entity.clazzLogMSQN.toInt())

           }
           val _api = repo._httpClient
           _api.postEntityAck(_ackList,
              repo._endpoint, "${repo._dbPath}/ClazzLogDao/_ackClazzLogReceived", repo._repo)
        }
        return _httpResult
    }
}
