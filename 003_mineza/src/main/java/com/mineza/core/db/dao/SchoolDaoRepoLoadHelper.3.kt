package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

/**
 * Returns null on a 204 response, in which case nothing is stored or acknowledged.
 */
suspend fun SchoolDao_Repo.loadHelper(
    endpointToTry: String,
    uid: Long
): SchoolWithHolidayCalendar? {
    val _stmt = _httpClient.get<HttpStatement> {
        url {
            takeFrom(endpointToTry)
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }
    // No content from the server means there is nothing to load
    val _httpResult = _stmt.execute() {
        if(it.status == HttpStatusCode.NoContent) {
            null
        }else {
            it.receive<SchoolWithHolidayCalendar>()
        }
    }
    val seHolidayCalendar = _httpResult?.holidayCalendar
    val seSchool = _httpResult
    // Both are written in one transaction, with the calendar before the school that refers to it,
    // so a failure stores neither.
    _db.doorWithTransaction {
        if(seHolidayCalendar != null) {
            _syncHelper._replaceHolidayCalendar(listOf(seHolidayCalendar))
        }
        if(seSchool != null) {
            _syncHelper._replaceSchool(listOf(seSchool))
        }
    }

    // Acks are sent only after the local write has committed, so if the transaction throws, the
    // server is never told these were received.
    if(seHolidayCalendar != null) {

        val _entitiesAcks = listOf(seHolidayCalendar).map {
            EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt())
        }
        _httpClient.postEntityAck(_entitiesAcks, _endpoint, "${this._dbPath}/SchoolDao/_ackHolidayCalendarReceived",
            _repo)
    }

    if(seSchool != null) {

        val _entitiesAcks = listOf(seSchool).map {
            EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt())
        }
        _httpClient.postEntityAck(_entitiesAcks, _endpoint, "${this._dbPath}/SchoolDao/_ackSchoolReceived",
            _repo)
    }
    
    return _httpResult
}
