/*
 * Fetches one HolidayCalendar by uid over HTTP from a chosen endpoint, stores it locally inside a
 * database transaction, then posts an acknowledgement of its receipt.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.door.EntityAck
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

/**
 * Loads a HolidayCalendar by uid from the given endpoint, stores it in the local database and
 * acknowledges its receipt to the endpoint.
 */
class FindByUidLiveLoadHelper(private val repo : HolidayCalendarDao_Repo, private val uid : Long) {

    /**
     * Each call tries one endpoint and returns the fetched entity or null; on null nothing is
     * stored or acknowledged.
     */
    suspend fun loadHelper(endpointToTry: String) : HolidayCalendar? {
        val httpStmt = repo._httpClient.get<HttpStatement> {
            url {
                takeFrom(endpointToTry)
                // Appends the database path and DAO route after any path the endpoint already
                // carries, so its existing segments are kept.
                encodedPath = "${encodedPath}${repo._dbPath}/HolidayCalendarDao/findByUidLive"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }
        val helperHttpStmt : HttpStatement = httpStmt
        val se = helperHttpStmt.receiveOrNull<HolidayCalendar?>()

        repo._db.doorWithTransaction {
            if(se != null) {

                repo._syncHelper._replaceHolidayCalendar(listOf(se))

            }
        }

        if(se != null) {

            // Runs after the transaction and sends the uid with the master change sequence number
            // narrowed to Int; it posts to repo._endpoint, not endpointToTry.
            repo._httpClient.postEntityAck(entityAcks = listOf(se).map { EntityAck(it.umCalendarUid, it.umCalendarMasterChangeSeqNum.toInt()) },
                    endpoint = repo._endpoint, path =  "${repo._dbPath}/HolidayCalendarDao/_ackHolidayCalendarReceived",  repo = repo._repo)

        }
        return se
    }

}
