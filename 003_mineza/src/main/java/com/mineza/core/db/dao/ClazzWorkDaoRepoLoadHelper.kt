package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.ClazzWork
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

/**
 * Returns null, storing and acknowledging nothing, when no entity is received.
 */
suspend fun ClazzWorkDao_Repo.loadHelper(_endpointToTry: String, clazzWorkUid: Long): ClazzWork? {
        return _httpClient.get<HttpStatement> {
                url {
                    // Dropping one trailing slash makes an endpoint given with or without it build
                    // the same URL.
                    takeFrom("${_endpointToTry.removeSuffix("/") }$_dbPath/ClazzWorkDao/findByUid")

                }
                 dbVersionHeader(_db)
                header("x-nid", _clientId)
                parameter("clazzWorkUid", clazzWorkUid)
        }.receiveOrNull<ClazzWork?>().also {
            _db.doorWithTransaction { _ ->
                if(it != null) {
                    _syncHelper._replaceClazzWork(listOf(it))
                }
            }

            if(it != null) {
                // The ack is sent only after the local replace finishes; the change sequence
                // number is narrowed to Int.
                _httpClient.postEntityAck(listOf(it).map { EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ClazzWorkDao/_ackClazzWorkReceived", _repo)
            }
        }
    }
