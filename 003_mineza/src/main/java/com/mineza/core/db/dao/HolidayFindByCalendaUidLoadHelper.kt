/*
 * Fetches one holiday calendar's holidays from a remote endpoint, replaces the local copies
 * through the sync helper, then acknowledges the received rows before returning them.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Holiday

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

//Repo load helper for findByHolidayCalendaUidAsync
internal suspend fun HolidayDao_Repo.findByHolidayCalendaUidLoadHelper(endpointToTry: String,
		holidayCalendarUid: Long): List<Holiday> {
	val _httpResult = _httpClient.get<List<Holiday>> {
		url {
			takeFrom(endpointToTry)
			// Appends to the endpoint's existing path rather than replacing it.
			encodedPath = "${this.encodedPath}${_dbPath}/HolidayDao/findByHolidayCalendaUidAsync"
		}
		dbVersionHeader(_db)
		header("x-nid", _clientId)
		parameter("holidayCalendarUid", holidayCalendarUid)
	}
	val seHoliday = _httpResult
	_syncHelper._replaceHoliday(seHoliday)
	// An empty result still goes through the replace but sends no acknowledgement.
	if(seHoliday.isNotEmpty()){
		val _ackList = seHoliday.map {
			EntityAck(it.holUid, it.holMasterCsn.toInt())
		}
		// Acks go to _endpoint, not endpointToTry.
		_httpClient.postEntityAck(_ackList, _endpoint, "${_dbPath}/HolidayDao/_ackHolidayReceived", _repo)
	}
	return _httpResult
}
