/*
 * Fetches one content-entry/category join from a remote endpoint by category and entry uid, saves
 * it locally, then acknowledges receipt. The request runs first, the returned join is written
 * inside a database transaction, and only after that is an ack posted. A NoContent reply gives
 * null, which skips both the write and the ack.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal suspend fun ContentEntryContentCategoryJoinDao_Repo.loadHelper(endpointToTry: String, categoryUid: Long, contentEntry: Long): ContentEntryContentCategoryJoin? {
    val _httpResult: ContentEntryContentCategoryJoin? = HttpStatement(HttpRequestBuilder().also {
        // A full base URL is set first; takeFrom below replaces scheme, host and port with those
        // of endpointToTry.
        it.url("http", "localhost", 0, "/")
        it.method = HttpMethod.Get
        it.body = EmptyContent
        it.url {
            takeFrom(endpointToTry)
            // Appends the DAO path to the path endpointToTry already carries instead of replacing
            // it.
            encodedPath = "${encodedPath}$_dbPath/ContentEntryContentCategoryJoinDao/findJoinByParentChildUuids"
        }
        it.dbVersionHeader(_db)
        it.header("x-nid", _clientId)
        it.parameter("categoryUid", categoryUid)
        it.parameter("contentEntry", contentEntry)
        }, _httpClient).execute { response ->
            // No content means the server has no matching join
            if (response.status == HttpStatusCode.NoContent) null else response.receive<ContentEntryContentCategoryJoin>()
        }

    _db.doorWithTransaction {
        if(_httpResult != null)
            _syncHelper._replaceContentEntryContentCategoryJoin(listOf(_httpResult))
    }

    if(_httpResult != null) {
        // Each ack carries the join's uid and its change sequence number cut to Int, and goes to
        // _endpoint, which may differ from endpointToTry.
        _httpClient.postEntityAck(listOf(_httpResult).map { EntityAck(it.ceccjUid, it.ceccjMasterChangeSeqNum.toInt()) }, _endpoint, _dbPath + "/ContentEntryContentCategoryJoinDao/_ackContentEntryContentCategoryJoinReceived", _repo)
    }
    return _httpResult
}
