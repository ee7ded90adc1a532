/*
 * Fetches ContentEntry rows by uid from a remote endpoint with an HTTP GET, stores them locally,
 * then acknowledges them. The request is built and executed, and its body is decoded into a list.
 * That list is written through _syncHelper inside one _db transaction. An EntityAck per row is
 * posted only after that transaction returns, so a failed local write sends no acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

suspend fun ContentEntryDao_Repo.loadHelper(contentEntryUids: List<Long>,
                                            endpointToTry: String): List<ContentEntry> {
    val _requestBuilder = HttpRequestBuilder().apply {
        // The scheme, host, port and path set here are overwritten by takeFrom(endpointToTry) in
        // the url block below.
        url("http", "localhost", 0, "/")
        method = HttpMethod.Get
        body = EmptyContent

        url {
            takeFrom(endpointToTry)
            encodedPath = "${encodedPath}${_dbPath}/ContentEntryDao/getContentEntryFromUids"
        }

        dbVersionHeader(_db)
        header("x-nid", _clientId)
        // The same query parameter repeats once per uid, so an empty list sends none.
        for (datItem in contentEntryUids) {
            parameter("contentEntryUids", "$datItem")
        }
    }

    val _httpStmt = HttpStatement(_requestBuilder, _httpClient)
    // execute releases the response once the body is read, even when decoding throws.
    val _result = _httpStmt.execute { it.receive<List<ContentEntry>>() }

    _db.doorWithTransaction {
        _syncHelper._replaceContentEntry(_result)
    }
    // An empty result sends no ack request.
    if(_result.isNotEmpty()) {
        _httpClient.postEntityAck(_result.map {
            EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt())
        }, _endpoint, "$_dbPath/ContentEntryDao/_ackContentEntryReceived", _repo)
    }
    return _result
}
