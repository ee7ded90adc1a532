/*
 * Loads the active reports for one person from a remote endpoint and stores them locally, then
 * acknowledges them. The launcher holds the repository DAO and the person uid. loadReports builds
 * a RepositoryLoadHelper whose lambda sends a GET to each endpoint it tries, passes the result to
 * the sync helper's replace call inside a transaction, and then posts acks. doRequest runs the
 * helper, and any failure other than cancellation is printed and swallowed.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Report
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

@Suppress("unused") 
class FindAllActiveReportByUserDescLauncher internal constructor(
    private val dao: ReportDao_Repo,
    private val loggedInPersonUid: Long,
) {
    suspend fun CoroutineScope.loadReports()  {
        try {
            RepositoryLoadHelper<List<Report>>(
                dao._repo,
                autoRetryEmptyMirrorResult = false,
                uri = "ReportDao/findAllActiveReportByUserDesc"
            ) { endpointToTry ->
                val _httpResult = dao._httpClient.get<List<Report>> {
                    url {
                        takeFrom(endpointToTry)
                        // Appends the db path and DAO route to the endpoint's existing path, so
                        // any base path on the endpoint is kept.
                        encodedPath = "${encodedPath}${dao._dbPath}/ReportDao/findAllActiveReportByUserDesc"
                    }
                    dbVersionHeader(dao._db)
                    header("x-nid", dao._clientId)
                    parameter("loggedInPersonUid", loggedInPersonUid)
                }
                val _seReport = _httpResult
                dao._db.doorWithTransaction {
                    dao._syncHelper._replaceReport(_seReport)
                }
                // Acknowledge the received entities so the server stops resending them
                if (_seReport.isNotEmpty()) {
                    // Each ack pairs a report uid with its master change sequence number, narrowed
                    // to Int.
                    val _ackList = _seReport.map { EntityAck(it.reportUid, it.reportMasterChangeSeqNum.toInt()) }
                    dao._httpClient.postEntityAck(_ackList, dao._endpoint,
                        "${dao._dbPath}/ReportDao/_ackReportReceived", dao._repo)
                }
                _httpResult
            }.doRequest()
        }catch(error: Exception) {
            // Cancellation is rethrown so that coroutine cancellation still propagates through
            // this catch-all.
            if (error is CancellationException) throw error
            println("Caught doRequest exception: $error")
        }
    }

}
