/*
 * Extends ScheduleDao_Repo with a single-row remote load: one GET by uid, a local replace inside a
 * transaction, then a receipt acknowledgement, all in that order so the acknowledgement follows
 * the local write.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Schedule

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

/**
 * Fetches the Schedule with the given uid from the endpoint, stores it locally and
 * acknowledges its receipt to the endpoint.
 */
internal suspend fun ScheduleDao_Repo._loadHelper(endpoint: String, uid: Long): Schedule? {
    val _client = _httpClient
    val result = _client.getOrNull<Schedule> {
        url {
            takeFrom(endpoint)
            // Appends to the endpoint's own encoded path, so any base path in endpoint is kept
            // ahead of the database path.
            encodedPath = "${encodedPath}${_dbPath}/ScheduleDao/findByUid"
        }
        dbVersionHeader(_db)
        this.header("x-nid", _clientId)
        parameter("uid", uid)
    }

    _db.doorWithTransaction {
        if(result != null) {
            _syncHelper._replaceSchedule(listOf(result))
        }
    }

    // Reached only after the transaction returns, so an exception while storing stops the
    // acknowledgement from being sent.
    if(result != null) {
        _client.postEntityAck(listOf(result).map { EntityAck(it.scheduleUid,
                it.scheduleMasterChangeSeqNum.toInt()) },
                _endpoint, "${_dbPath}/ScheduleDao/_ackScheduleReceived", _repo)
    }

    // Null means nothing was stored and nothing was acknowledged.
    return result
}
