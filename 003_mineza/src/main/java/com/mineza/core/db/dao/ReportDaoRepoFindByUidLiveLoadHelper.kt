/*
 * Fetches one Report by uid from a remote endpoint, saves it to the local database, then sends the
 * server an acknowledgement of that report. The GET result is written through the sync helper
 * inside a transaction, and the ack is only posted when a report came back. The fetched report, or
 * null, is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Report
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class ReportDaoRepoFindByUidLiveLoadHelper(
    private val repo: ReportDao_Repo,
    private val uid: Long
) {
    suspend fun invoke(endpointToTry: kotlin.String): Report? {
        // Load the report from the given endpoint; null when the server has none
        val _httpResult = repo._httpClient.getOrNull<Report> {
            url {
                takeFrom(endpointToTry)
                encodedPath = encodedPath + repo._dbPath + "/ReportDao/findByUidLive"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }

        val _seReport = _httpResult
        // The transaction still opens on null input, but nothing is replaced.
        repo._db.doorWithTransaction {
            if (_seReport != null) {
                repo._syncHelper._replaceReport(listOf(_seReport))
            }
        }

        // Acknowledge receipt of the entity to the server
        if (_seReport != null) {
            // Each ack pairs the report uid with its master change sequence number cast to Int.
            val _ackList = listOf(_seReport).map { EntityAck(it.reportUid, it.reportMasterChangeSeqNum.toInt()) }
            repo._httpClient.postEntityAck(_ackList, repo._endpoint, "${repo._dbPath}/ReportDao/_ackReportReceived",
                repo._repo)
        }

        return _httpResult
    }
}
