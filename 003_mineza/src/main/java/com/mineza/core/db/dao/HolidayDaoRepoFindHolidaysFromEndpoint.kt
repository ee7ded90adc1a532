/*
 * Fetches a calendar's holidays from one endpoint, saves them through the DAO's sync helper, and
 * then acknowledges them to the server. The DAO supplies the HTTP client, the database path, the
 * client id and the endpoint used in each step. The fetched list is returned as it was received.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Holiday

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url

suspend fun _findHolidaysFromEndpoint(_dao: HolidayDao_Repo, holidayCalendarUid: Long,
                                      endpointToTry: String): List<Holiday> {
    val _requestBuilder = HttpRequestBuilder().apply {
        url(endpointToTry)
        url {
            // The DAO path and method name are appended to any path already in endpointToTry
            // instead of replacing it.
            encodedPath = "${encodedPath}${_dao._dbPath}/HolidayDao/findByHolidayCalendaUid"
        }
        dbVersionHeader(_dao._db)
        header("x-nid", _dao._clientId)
        parameter("holidayCalendarUid", holidayCalendarUid)
    }
    val _httpResult = _dao._httpClient.request<List<Holiday>> {
        takeFrom(_requestBuilder)
    }
    
    val seHoliday = _httpResult
    
    _dao._syncHelper._replaceHoliday(seHoliday)

    // Acknowledge the received entities so the server can track what this client has
    if(seHoliday.isNotEmpty()) {
        // Each ack pairs holUid with holMasterCsn narrowed to Int.
        _dao._httpClient.postEntityAck(seHoliday.map { EntityAck(it.holUid, it.holMasterCsn.toInt()) },
            _dao._endpoint, "${_dao._dbPath}/HolidayDao/_ackHolidayReceived", _dao._repo)
    }
    
	return _httpResult
}
