package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Clazz
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

suspend fun ClazzDao_Repo.loadHelper(
    uid: Long,
    endpointToTry: String
): Clazz? {
    return _httpClient.getOrNull<Clazz> {
        url {
            takeFrom(endpointToTry)
            // Appended to the endpoint's own path, so any base path in endpointToTry is kept.
            encodedPath += "$_dbPath/ClazzDao/findByUidLive"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }.also { clazz ->
        // Store the received entity locally before acknowledging it to the server
        _db.doorWithTransaction {
            // With a null result nothing is stored or acknowledged, and null is returned.
            if(clazz != null) {
                _syncHelper._replaceClazz(listOf(clazz))
            }
        }

        // The ack comes after the transaction, so if storing the entity throws, the server is
        // never told it was received.
        if(clazz != null) {
            _httpClient.postEntityAck(
                listOf(clazz).map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) },
                _endpoint, "$_dbPath/ClazzDao/_ackClazzReceived", _repo)
        }
    }
}
