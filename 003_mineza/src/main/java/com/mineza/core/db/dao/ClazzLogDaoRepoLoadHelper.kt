/*
 * Fetches class logs for one class and time range from a remote endpoint, writes them into the
 * local database by replacement, and then acknowledges the received rows before returning the
 * fetched list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ClazzLogDao_Repo.loadHelper(endpointToTry: String,
        clazzUid: Long, fromTime: Long, toTime: Long,
        excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
    val _httpResult = _httpClient.get<List<ClazzLog>> {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO query path after any path the endpoint already carries, so an
            // endpoint with a base path keeps it.
            encodedPath = "${encodedPath}${_dbPath}/ClazzLogDao/findByClazzUidWithinTimeRangeAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzUid", clazzUid)
        parameter("fromTime", fromTime)
        parameter("toTime", toTime)
        parameter("excludeStatusFilter", excludeStatusFilter)
        parameter("limit", limit)
    }
    // Runs the replace inside a database transaction.
    _db.doorWithTransaction {
        _syncHelper._replaceClazzLog(_httpResult)
    }

    // An empty result sends no acknowledgement; otherwise each ack pairs a row's uid with its MSQN
    // converted to Int and goes to _endpoint, not endpointToTry.
    if(_httpResult.isNotEmpty()) {
        _httpClient.postEntityAck(_httpResult.map { EntityAck(it.clazzLogUid, it.clazzLogMSQN.toInt()) },
                _endpoint, "${_dbPath}/ClazzLogDao/_ackClazzLogReceived", _repo)
    }
    return _httpResult
}
