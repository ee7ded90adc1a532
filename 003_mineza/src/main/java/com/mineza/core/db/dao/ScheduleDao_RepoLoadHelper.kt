/*
 * Fetches one Schedule by uid from a remote endpoint, saves it locally, then acknowledges receipt.
 * load sends a GET carrying the database version header, the client id and the uid. A non-null
 * result is written through the sync helper inside a transaction, then an ack with its uid and
 * change sequence number is posted. A null result is returned as is, with nothing stored or
 * acknowledged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Schedule
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class ScheduleDaoRepoLoadHelper(private val repo: ScheduleDao_Repo, private val uid: Long) {

    suspend fun load(endpointToTry: String): Schedule? {
        val _httpClient = repo._httpClient
        val _result: Schedule? = _httpClient.getOrNull<Schedule> {
            url {
                takeFrom(endpointToTry)
                // The DAO route goes after any path the endpoint already has, so a base path in
                // endpointToTry is kept.
                encodedPath = "${encodedPath}${repo._dbPath}/ScheduleDao/findByUidAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }

        val _seSchedule = _result
        repo._db.doorWithTransaction {
            if(_seSchedule != null) {
                repo._syncHelper._replaceSchedule(listOf(_seSchedule))
            }
        }

        if(_seSchedule != null) {
            val _entityAcks = listOf(_seSchedule).map {
                EntityAck(it.scheduleUid,it.scheduleMasterChangeSeqNum.toInt())
            }
            repo._httpClient.postEntityAck(_entityAcks, repo._endpoint, "${repo._dbPath}/ScheduleDao/_ackScheduleReceived",
                    repo._repo)
        }
        return _result
    }


}
