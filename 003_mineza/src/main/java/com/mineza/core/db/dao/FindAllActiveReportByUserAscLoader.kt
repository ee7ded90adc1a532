/*
 * Fetches a person's active reports from a remote endpoint, stores them in the local database and
 * acknowledges each one received. load hands loadFromEndpoint to RepositoryLoadHelper, which
 * supplies the endpoint to call. That method requests the list, replaces local rows, then posts
 * acks before returning the list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Report
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

internal class FindAllActiveReportByUserAscLoader(
    private val repo: ReportDao_Repo,
    private val loggedInPersonUid: Long
) {

    @Suppress("unused")
    suspend fun load() {
        try {
            RepositoryLoadHelper(
                repository = repo._repo,
                autoRetryEmptyMirrorResult = false,
                loadFn = { endpoint -> loadFromEndpoint(endpoint) },
                uri = "ReportDao/findAllActiveReportByUserAsc",
            ).doRequest()
        }catch(e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // failure is only printed and swallowed.
            if(e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }

    }


    private suspend fun loadFromEndpoint(endpoint: String): List<Report>  {
        val httpResult = repo._httpClient.get<List<Report>>  {
            url {
                takeFrom(endpoint)
                // Appends the database path and DAO route to whatever path the endpoint already
                // has.
                encodedPath += "${repo._dbPath}/ReportDao/findAllActiveReportByUserAsc"
            }


            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)

            parameter("loggedInPersonUid", loggedInPersonUid)
        }



        val seReport = httpResult


        // Received reports are written in one transaction.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceReport( seReport)
        }









        // Acks follow the local write and are skipped for an empty result; each pairs reportUid
        // with reportMasterChangeSeqNum converted to Int.
        if(seReport.isNotEmpty()) {
            repo._httpClient.postEntityAck(seReport.map { EntityAck(it.reportUid, it.reportMasterChangeSeqNum.toInt()) }, repo._endpoint,
                "${repo._dbPath}/ReportDao/_ackReportReceived", repo._repo)
        }









        return httpResult
    }


}
