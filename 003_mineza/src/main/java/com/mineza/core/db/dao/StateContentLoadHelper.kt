package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.StateContentEntity
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

/**
 * Builds the load helper used by findStateContentByKeyAndStateUid: fetches the entity from the given
 * endpoint, stores it locally through the sync helper and acknowledges its receipt to the server.
 */
internal fun StateContentDao_Repo.findStateContentByKeyAndStateUidLoadHelper(
    key: String,
    stateUid: Long
): suspend (String) -> StateContentEntity? = { _endpointToTry ->
    val _httpResult: StateContentEntity? = _httpClient.get<HttpStatement> {
        url {
            takeFrom(_endpointToTry)
            // The DAO path is appended to the endpoint's existing encoded path, so any base path
            // in the endpoint is kept.
            encodedPath = "$encodedPath$_dbPath/StateContentDao/findStateContentByKeyAndStateUid"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("key", key)
        parameter("stateUid", stateUid)
    }.execute { response ->
        // No content means the server has no matching entity
        if (response.status == HttpStatusCode.NoContent) {
            null
        } else {
            response.receive<StateContentEntity>()
        }
    }

    val _seStateContentEntity = _httpResult
    if (_seStateContentEntity != null) {
        // The entity is stored locally before the ack is posted, so a failed write never reaches
        // the ack step and the server is not told of receipt.
        _syncHelper._replaceStateContentEntity(listOf(_seStateContentEntity))
    }

    if (_seStateContentEntity != null) {
        // The ack carries the UID and master change sequence number of each received entity.
        val _ackList = listOf(_seStateContentEntity).map {
            EntityAck(it.stateContentUid, it.stateContentMasterChangeSeqNum.toInt())
        }
        _httpClient.postEntityAck(_ackList, _endpoint,
            "$_dbPath/StateContentDao/_ackStateContentEntityReceived", _repo)
    }

    _httpResult
}
