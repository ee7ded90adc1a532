/*
 * Fetches one HolidayCalendar by uid from the given endpoint, saves it locally, then acknowledges
 * receipt to the server and returns it, or null.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.HolidayCalendar
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class HolidayCalendarDaoRepoFindByUidLoadHelper(val repo: HolidayCalendarDao_Repo,
                          val uid: Long) {

    suspend operator fun invoke(endpointToTry: String): HolidayCalendar? {
        val _client = repo._httpClient
        val _result = _client.getOrNull<HolidayCalendar>() {
            url {
                takeFrom(endpointToTry)
                // Appends the DAO route to the endpoint's existing path rather than replacing it.
                encodedPath = "${encodedPath}${repo._dbPath}/HolidayCalendarDao/findByUid"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }
        // The transaction opens even on a null result; only a non-null entity is written.
        repo._db.doorWithTransaction {
            _result?.also { _entity ->
                repo._syncHelper._replaceHolidayCalendar(listOf(_entity))
            }
        }
        // Acked after the local write, using the calendar uid and its master change sequence
        // number truncated to Int.
        _result?.also { _entity ->
            repo._httpClient.postEntityAck(listOf(_entity).map { EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/HolidayCalendarDao/_ackHolidayCalendarReceived", repo._repo)
        }
        return _result
    }

}
