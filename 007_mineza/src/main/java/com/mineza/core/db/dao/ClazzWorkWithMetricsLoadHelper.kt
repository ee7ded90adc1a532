/*
 * Fetches one ClazzWorkWithMetrics by HTTP GET from endpointToTry, stores any result through the
 * sync helper, then posts an acknowledgement of its master change sequence number.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal suspend fun ClazzWorkDao_Repo.loadClazzWorkWithMetrics(endpointToTry: String,
    clazzWorkUid: Long,
    currentTime: Long,): com.mineza.lib.db.entities.ClazzWorkWithMetrics? {
    return io.ktor.client.statement.HttpStatement(io.ktor.client.request.HttpRequestBuilder().apply {
    // takeFrom below overwrites this protocol, host, port and path with those of endpointToTry.
    url("http", "localhost", 0, "/")
    method = io.ktor.http.HttpMethod.Get
    body = io.ktor.client.utils.EmptyContent
    url {
      takeFrom(endpointToTry)
      encodedPath += "${_dbPath}/ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUidAsync"
    }
    dbVersionHeader(_db)
            header("x-nid", _clientId)
            parameter("clazzWorkUid", clazzWorkUid)
        parameter("currentTime", currentTime)
}, _httpClient).execute {
        // No content means there is no result
        if(it.status.value == 204) {
            // Null makes the also block return early, so nothing is stored or acknowledged.
            null
        }else {
            it.receive<com.mineza.lib.db.entities.ClazzWorkWithMetrics>()
        }
    }.also {
        _syncHelper._replaceClazzWork(listOf(it ?: return@also))
        // The acknowledgement goes to _endpoint, not endpointToTry, only after the local replace
        // has run.
        _httpClient.postEntityAck(listOf(EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt())), _endpoint, "${_dbPath}/ClazzWorkDao/_ackClazzWorkReceived", _repo)
    }
}
