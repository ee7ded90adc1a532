/*
 * Fetches holiday calendars with their entry counts from a remote endpoint, writes them to the
 * local database inside a transaction, then acknowledges the received rows back to the server. The
 * HTTP client, paths, database and sync helper all come from the wrapped repository.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

internal class FindAllHolidaysWithEntriesCountLoadHelper(val daoRepo: HolidayCalendarDao_Repo) {

    suspend fun loadHelper(endpointToTry: String):List<HolidayCalendarWithNumEntries> {
        val _httpClient = daoRepo._httpClient
        val _httpResult = _httpClient.get<List<HolidayCalendarWithNumEntries>> {
            url {
                takeFrom(endpointToTry)
                // Appends to the path already in endpointToTry, so any base path there is kept.
                encodedPath = "${encodedPath}${daoRepo._dbPath}/HolidayCalendarDao/findAllHolidaysWithEntriesCount"
            }
            dbVersionHeader(daoRepo._db)
            header("x-nid", daoRepo._clientId)
        }
        val _seHolidayCalendar = _httpResult

        // Storing first means acknowledgements are sent only after the replace call returns.
        daoRepo._db.doorWithTransaction {
            daoRepo._syncHelper._replaceHolidayCalendar(_seHolidayCalendar)
        }
        // An empty response sends no acknowledgement request.
        if(_seHolidayCalendar.isNotEmpty()) {
            _httpClient.postEntityAck(_seHolidayCalendar.map { EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt())  },
                daoRepo._endpoint, "${daoRepo._dbPath}/HolidayCalendarDao/_ackHolidayCalendarReceived", daoRepo._repo)
        }

        // Returns the same list that was stored.
        return _httpResult
    }


}
