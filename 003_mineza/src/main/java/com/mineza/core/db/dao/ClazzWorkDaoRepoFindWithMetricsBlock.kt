/*
 * Fetches the class work rows with metrics for one clazzWorkUid from the server, stores them
 * locally and acknowledges them. The load helper runs the lambda against an endpoint. The lambda
 * sends a GET for the list, replaces the local ClazzWork rows in a transaction, then posts
 * acknowledgements and returns the list as the helper's result. Any failure other than
 * cancellation is printed and swallowed.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

@Suppress("RemoveExplicitTypeArguments", "USELESS_CAST")
internal class ClazzWorkDaoRepoFindWithMetricsBlock(private val clazzWorkDao: ClazzWorkDao_Repo,
                                                    private val clazzWorkUid: Long) {

    suspend fun loadWithMetrics() {
        try {
            val loadHelper = RepositoryLoadHelper<List<ClazzWorkWithMetrics>>(
                    clazzWorkDao._repo,
                    false,
                    uri = "ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUid") { endpoint ->
                val httpResult = clazzWorkDao._httpClient.get<List<ClazzWorkWithMetrics>> {
                    url {
                        takeFrom(endpoint)
                        // Adds the database path and DAO route after the path the endpoint already
                        // has, so a base path on the endpoint is kept.
                        encodedPath = "${encodedPath}${clazzWorkDao._dbPath}/ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUid"
                    }
                    dbVersionHeader(clazzWorkDao._db)
                    header("x-nid", clazzWorkDao._clientId)
                    parameter("clazzWorkUid", clazzWorkUid)
                }
                val seClazzWork = httpResult
                // The rows are replaced before the acknowledgement is sent, so if the replace
                // throws, no ack goes out.
                clazzWorkDao._db.doorWithTransaction {
                    clazzWorkDao._syncHelper._replaceClazzWork(seClazzWork)
                }

                if(seClazzWork.isNotEmpty()) {
                    // Acknowledge the received entities to the server
                    val ackList = seClazzWork.map{
                        EntityAck(it.clazzWorkUid,
                                it.clazzWorkMasterChangeSeqNum.toInt())
                    }
                    clazzWorkDao._httpClient.postEntityAck(
                            ackList,
                            clazzWorkDao._endpoint,
                            "${clazzWorkDao._dbPath}/ClazzWorkDao/_ackClazzWorkReceived",
                            clazzWorkDao._repo
                    )
                }
                httpResult
            }
            loadHelper.doRequest()
        }catch(e: Exception) {
            // Rethrowing cancellation lets coroutine cancellation go through. Any other exception
            // is only printed, so the caller gets no error.
            if(e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }

}
