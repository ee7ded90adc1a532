/*
 * Fetches all ReportFilter rows from a remote endpoint, writes them into the local database, then
 * acknowledges them to the server. RepositoryLoadHelper runs the request, passes each endpoint to
 * try into the lambda, and retries while the given live data is empty. Failures other than
 * cancellation are printed and swallowed.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ReportFilter

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ReportFilterDao_Repo.loadFindAllLive(daoResult: DoorLiveData<List<ReportFilter>>) {
    try {
        RepositoryLoadHelper(_repo, false,
            autoRetryOnEmptyLiveData = daoResult,
            uri = "ReportFilterDao/findAllLive") { endpointToTry ->
            val httpResult = _httpClient.get<List<ReportFilter>> {
                url {
                    takeFrom(endpointToTry)
                    // Appends the database path and DAO route to any path already on the endpoint
                    // URL.
                    encodedPath = "${encodedPath}${_dbPath}/ReportFilterDao/findAllLive"
                }
               dbVersionHeader(_db)
               header("x-nid", _clientId)
            }
            val seReportFilter = httpResult
            // The replace runs inside a transaction.
            _db.doorWithTransaction {
                _syncHelper._replaceReportFilter(seReportFilter)
            }
            // Acknowledge the received entities back to the endpoint
            if(seReportFilter.isNotEmpty()) {
                // Each ack pairs the row uid with its master change sequence number, converted
                // with toInt().
                val ackList = seReportFilter.map { EntityAck(it.reportFilterUid, it.reportFilterMasterChangeSeqNum.toInt())}
                _httpClient.postEntityAck(ackList, _endpoint, "${_dbPath}/ReportFilterDao/_ackReportFilterReceived", _repo)
            }
            httpResult
        }.doRequest()
    }catch(e: Exception) {
        // Cancellation is rethrown so coroutine cancellation still propagates.
        if(e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
