/*
 * Fetches one ContentEntry by source URL from a remote endpoint with a GET request carrying the
 * database version header, client id and sourceUrl parameter. A returned entry is stored through
 * the sync helper, then acknowledged to the server, and returned; null skips both steps.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.call.typeInfo
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

internal suspend fun ContentEntryDao_Repo.loadHelper(endpointToTry: String, sourceUrl: String) : ContentEntry? {
        val _httpClient = this._httpClient
		val _request = HttpStatement(HttpRequestBuilder().also {
			it.url("http", "localhost", 0, "/")
			it.method = HttpMethod.Get
			it.body = EmptyContent
			it.url(FindBySourceUrlUrlBuilder(this@loadHelper, endpointToTry))
			it.dbVersionHeader(_db)
			it.header("x-nid", _clientId)
			it.parameter("sourceUrl", sourceUrl)
		}, _httpClient)
		// execute completes the response once it is read; 204 No Content reads as null.
		val _result_await : ContentEntry?  = _request.execute { _response ->
			_response.receiveOrNull<ContentEntry>()
		}
		if(_result_await != null) {
        	// Storing runs before the ack, so receipt is only reported after the replace call
        	// returns.
        	_syncHelper._replaceContentEntry( listOf(_result_await))
        }
		if(_result_await != null) {
			// Each ack pairs the uid with the master change sequence number, narrowed to Int by
			// toInt.
			val _ackList = listOf(_result_await).map { EntityAck(it.contentEntryUid, 
					it.contentEntryMasterChangeSeqNum.toInt())}
			_httpClient.postEntityAck(_ackList, _endpoint, 
			"${_dbPath}/ContentEntryDao/_ackContentEntryReceived", _repo)
		}
		return _result_await
    }
