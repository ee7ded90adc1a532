/*
 * Fetches one clazz's schedules from a remote endpoint, replaces them in the local database inside
 * a transaction, then acknowledges them to the server and returns the fetched list. Acks go to
 * _endpoint rather than endpointToTry, and each carries scheduleMasterChangeSeqNum truncated to
 * Int.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Schedule
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

suspend fun ScheduleDao_Repo.loadSchedulesFromServer(endpointToTry: String, clazzUid: Long): List<Schedule> {
    val _httpResult = _httpClient.get<List<Schedule>> {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO route after whatever path endpointToTry already has, so a base URL
            // with a path prefix keeps that prefix.
            encodedPath = "${encodedPath}${_dbPath}/ScheduleDao/findAllSchedulesByClazzUidAsList"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzUid", clazzUid)
    }

    _db.doorWithTransaction {
        _syncHelper._replaceSchedule(_httpResult)
    }

    if(_httpResult.isNotEmpty()) {
        _httpClient.postEntityAck(
                _httpResult.map { EntityAck(it.scheduleUid, it.scheduleMasterChangeSeqNum.toInt())  },
                _endpoint,
                "${_dbPath}/ScheduleDao/_ackScheduleReceived",
                _repo)
    }

    return _httpResult
}
