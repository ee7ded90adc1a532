/*
 * Fetches the Schedule rows for one clazzUid from a remote endpoint with an HTTP GET, stores them
 * through the repository's sync helper, then acknowledges them to the server. The request object
 * supplies the clazzUid and the repository, which provides the database, client id, HTTP client
 * and paths. Received rows are stored before any acknowledgement is sent, and the same list is
 * returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal class FindAllSchedulesByClazzUidLoadHelper(val request: com.mineza.core.db.dao.FindAllSchedulesByClazzUidRequest) {
 suspend fun invoke(endpointToTry: String): List<com.mineza.lib.db.entities.Schedule> {
        val thisPath_initializeInt = "ScheduleDao/findAllSchedulesByClazzUid"
    val responseBuilder = io.ktor.client.request.HttpRequestBuilder()
    responseBuilder.url(scheme = "http", host = "localhost", port = 0,
                    path = "/")
                responseBuilder.method = io.ktor.http.HttpMethod.Get
                responseBuilder.body = io.ktor.client.utils.EmptyContent
                responseBuilder.url {
                    takeFrom(endpointToTry)
                    // Appends the db path and DAO path to the endpoint's own path, e.g. "/api/"
                    // with _dbPath "db1" gives "/api/db1/ScheduleDao/findAllSchedulesByClazzUid".
                    encodedPath = "${encodedPath}${request.repo._dbPath}/$thisPath_initializeInt"
                }
                responseBuilder.dbVersionHeader(request.repo._db)
                responseBuilder.header("x-nid", request.repo._clientId)
                responseBuilder.parameter("clazzUid", request.clazzUid)
                val statement = io.ktor.client.statement.HttpStatement(responseBuilder,
                    request.repo._httpClient)
                val httpResult = statement.receive<List<com.mineza.lib.db.entities.Schedule>>()
        val seSchedule = httpResult
        request.repo._syncHelper._replaceSchedule(seSchedule)
        // An empty result sends no acknowledgement request.
        if(!seSchedule.isEmpty()) {
            // The change sequence number is narrowed with toInt for each ack.
            val _ack = seSchedule.map { com.mineza.door.EntityAck(it.scheduleUid, it.scheduleMasterChangeSeqNum.toInt()) }
            val _path = "ScheduleDao/_ackScheduleReceived"
            // Acks go to the repository's _endpoint, not to endpointToTry.
            request.repo._httpClient.postEntityAck(_ack,
                request.repo._endpoint, request.repo._dbPath + "/" + _path,
                request.repo._repo)
        }


        //Return result to caller
        return httpResult
      }
}
