/*
 * Fetches all ClazzWork rows from the given endpoint with a GET request and passes them to the
 * sync helper's replace method. Only after that does it post one ack per row back to the server,
 * then return the same list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWork
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.complete
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

suspend fun ClazzWorkDao_Repo.findAllTestingLoadHelper(endpointToTry: String): List<ClazzWork>{
    val requestBuilder = HttpRequestBuilder().apply {
        // takeFrom below replaces this URL, and the db path plus DAO route are then appended to
        // the endpoint's own path.
        url("http", "localhost", 0, "/")
        method = HttpMethod.Get
                body = EmptyContent

        url {
            takeFrom(endpointToTry)
            encodedPath += "$_dbPath/ClazzWorkDao/findAllTesting"

        }
        dbVersionHeader(_db)
        header("x-nid", _clientId.toString())
    }


    val httpStmt = HttpStatement(requestBuilder, _httpClient)
    // executeUnsafe leaves the response open, so the finally block must call complete even when
    // receive throws.
    val response = httpStmt.executeUnsafe()

    val httpResult: List<ClazzWork> = try {
        response.receive()
    }finally {
        response.complete()
    }
    val seClazzWork = httpResult

    // Store the received entities locally, then acknowledge them to the server
    _syncHelper._replaceClazzWork(seClazzWork)

    // An empty result sends no ack request.
    if(seClazzWork.isNotEmpty()) {
	// Each ack pairs the row uid with its master change sequence number narrowed to Int.
	val ackList = seClazzWork.map {
	    { EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) }()
	}
	_httpClient.postEntityAck(ackList, _endpoint,
	    "$_dbPath/ClazzWorkDao/_ackClazzWorkReceived", _repo)
    }
    return httpResult
}
