/*
 * Fetches one HolidayCalendar by uid from a remote endpoint, replaces it in the local database
 * inside a transaction, posts an acknowledgement to the server, and returns it, or null when the
 * response is null.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.HolidayCalendar
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun HolidayCalendarDao_Repo.holidayCalendarLoadHelper(uid: Long, _endpointToTry: String)
        : HolidayCalendar? {
    val response = _httpClient.getOrNull<HolidayCalendar> {
        url {
            takeFrom(_endpointToTry)
            // Appends the DAO method path to whatever path the endpoint URL already has, so a base
            // path on the endpoint is kept.
            encodedPath = "${encodedPath}${_dbPath}/HolidayCalendarDao/findByUidAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }

    // Store the result locally, then acknowledge it to the server
    _db.doorWithTransaction {
        if(response != null) {
            _syncHelper._replaceHolidayCalendar(listOf(response))
        }
    }
    if(response != null) {
        _httpClient.postEntityAck(listOf(response).map {
            // Each acknowledgement pairs the uid with the master change sequence number; toInt
            // keeps only the low 32 bits of a larger Long.
            EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt())
        }, _endpoint, "$_dbPath/HolidayCalendarDao/_ackHolidayCalendarReceived", _repo)
    }

    return response
}
