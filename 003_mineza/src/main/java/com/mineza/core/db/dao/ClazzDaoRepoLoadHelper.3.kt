package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class ClazzDaoRepoLoadHelper(private val repo: ClazzDao_Repo, private val filterUid: Long) {

    suspend fun load(endpointToTry: String): List<ClazzWithHolidayCalendarAndSchool> {
        val _httpResult = fetch(endpointToTry)
        // Clazzes without a holiday calendar or school contribute nothing here; every fetched
        // clazz still goes into _seClazz.
        val _seHolidayCalendar = _httpResult.mapNotNull{it.holidayCalendar}
        val _seSchool = _httpResult.mapNotNull{it.school}
        val _seClazz = _httpResult

        // All three lists are replaced in one transaction, and the acks below run only after it
        // completes, so the server never hears of receipt for rows that failed to store.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceHolidayCalendar(_seHolidayCalendar)
            repo._syncHelper._replaceSchool(_seSchool)
            repo._syncHelper._replaceClazz(_seClazz)
        }

        // An empty list sends no ack request at all.
        if(_seHolidayCalendar.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seHolidayCalendar.map{EntityAck(it.umCalendarUid,
                it.umCalendarMasterChangeSeqNum.toInt())}, repo._endpoint,
                "${repo._dbPath}/ClazzDao/_ackHolidayCalendarReceived", repo._repo)
        }

        if(_seSchool.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seSchool.map{EntityAck(it.schoolUid,
                it.schoolMasterChangeSeqNum.toInt())}, repo._endpoint,
                "${repo._dbPath}/ClazzDao/_ackSchoolReceived", repo._repo)
        }

        if(_seClazz.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seClazz.map{EntityAck(it.clazzUid,
                it.clazzMasterChangeSeqNum.toInt())}, repo._endpoint,
                "${repo._dbPath}/ClazzDao/_ackClazzReceived", repo._repo)
        }

        return _httpResult
    }

    private suspend fun fetch(endpointToTry: String): List<ClazzWithHolidayCalendarAndSchool> {
        return repo._httpClient.get<List<ClazzWithHolidayCalendarAndSchool>> {
            // Build the request URL from the endpoint being tried
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's existing path rather than replacing it, so any path
                // prefix in endpointToTry is kept.
                encodedPath = "${encodedPath}${repo._dbPath}/ClazzDao/findClazzesWithEffectiveHolidayCalendarAndFilter"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("filterUid", filterUid)
        }
    }

}
