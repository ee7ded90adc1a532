/*
 * Fetches every schedule for one clazzUid with an HTTP GET, stores the returned list through the
 * repository's sync helper, then acknowledges each received schedule back to the server. The
 * acknowledgement sends each schedule's uid and change sequence number.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Schedule
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class ScheduleDaoRepoFindAllSchedulesByClazzUidAsyncLoadHelper(val repo: ScheduleDao_Repo, val clazzUid: Long) {
    suspend fun load(_endpointToTry: String): List<Schedule> {
        val _result: List<Schedule> = repo._httpClient.request<List<Schedule>> {
            // The scheme, host and port set here are replaced by takeFrom below, which parses the
            // endpoint being tried.
            url(scheme = "http", host = "localhost", port = 0, path = "/")
            method = HttpMethod.Get
            body = EmptyContent
            url {
                takeFrom(_endpointToTry)
                // The endpoint's own path comes first, so an endpoint path of /api gives /api,
                // then _dbPath, then /ScheduleDao/findAllSchedulesByClazzUidAsync.
                encodedPath = "${encodedPath}${repo._dbPath}/ScheduleDao/findAllSchedulesByClazzUidAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("clazzUid", clazzUid)
        }
        val _seSchedule = _result
        // Rows are stored before the acknowledgement is posted; an empty result sends no
        // acknowledgement.
        repo._syncHelper._replaceSchedule(_seSchedule)
        // Tell the server which entities were received
        if(_seSchedule.isNotEmpty()) {
            val _ackList = _seSchedule.map { EntityAck(it.scheduleUid, it.scheduleMasterChangeSeqNum.toInt()) }
            repo._httpClient.postEntityAck(_ackList, repo._endpoint, repo._dbPath + "/ScheduleDao/_ackScheduleReceived", repo._repo)
        }
        return _result
    }

}
