/*
 * Serves as the load function for one repository call. Given an endpoint, it GETs the holiday
 * calendars, hands them to the sync helper's replace call, then posts acknowledgements and returns
 * the list. All client, path and identity values come from the task's repo.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.HolidayCalendar

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

/**
 * Fetches the holiday calendars from the given endpoint, stores them locally and acknowledges their receipt
 */
internal class FindAllHolidaysLiveDataRequest(private val task: FindAllHolidaysLiveDataTask) : suspend (String) -> List<HolidayCalendar> {

    override suspend fun invoke(endpointToTry: String): List<HolidayCalendar> {
        val _repo = task.repo
        val _resultVal: List<HolidayCalendar> = _repo._httpClient.get<kotlin.collections.List<HolidayCalendar>> {
                url {
                    takeFrom(endpointToTry)
                    // Appends to any path the endpoint already has, so an endpoint ending in /api
                    // yields /api, then _dbPath, then the DAO route.
                    encodedPath= encodedPath + _repo._dbPath + "/HolidayCalendarDao/findAllHolidaysLiveData"
                }
                dbVersionHeader(_repo._db)
                header("x-nid", _repo._clientId)
            }
        _repo._syncHelper._replaceHolidayCalendar(_resultVal)
        // An empty result still reaches the replace call above but sends no acknowledgement.
        if(_resultVal.isNotEmpty()){
            // Each calendar is acknowledged by its uid and its master change sequence number,
            // converted with toInt().
            val _entityIdAcks = _resultVal.map { EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt()) }
            postEntityAck(_repo._httpClient, _entityIdAcks, _repo._endpoint, _repo._dbPath + "/HolidayCalendarDao/_ackHolidayCalendarReceived", _repo._repo)
        }
        return _resultVal
    }

}
