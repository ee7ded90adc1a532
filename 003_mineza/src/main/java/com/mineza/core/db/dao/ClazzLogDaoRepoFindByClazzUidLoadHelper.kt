/*
 * Fetches class logs for one class, time range and status filter from a given endpoint, saves them
 * locally in one transaction, then acknowledges them to the server. The helper holds the query
 * arguments, and loadHelper uses the repository's HTTP client, database and sync helper.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

@Suppress("RedundantSuspendModifier", "unused")
internal class ClazzLogDaoRepoFindByClazzUidLoadHelper(
  private val repo: ClazzLogDao_Repo,
  private val clazzUid: kotlin.Long,
  private val fromTime: kotlin.Long,
  private val toTime: kotlin.Long,
  private val statusFilter: kotlin.Int,
) {
  /**
   * Returns the fetched list unchanged; the storing and acknowledging happen as side effects
   * inside also.
   */
  suspend fun loadHelper(endpointToTry: String): List<ClazzLog> {
    return repo._httpClient.get<List<ClazzLog>> {
      url {
        takeFrom(endpointToTry)
        encodedPath += "${repo._dbPath}/ClazzLogDao/findByClazzUidWithinTimeRangeLive"
      }
      dbVersionHeader(repo._db)
      // Sends the repository's client id with the request.
      header("x-nid", repo._clientId)
      parameter("clazzUid", clazzUid)
      parameter("fromTime", fromTime)
      parameter("toTime", toTime)
      parameter("statusFilter", statusFilter)
    }.also { httpResult ->
      // Store the received entities locally before acknowledging them to the server
      repo._db.doorWithTransaction {
        repo._syncHelper._replaceClazzLog(httpResult)
      }

      // An empty response skips the acknowledgement post.
      if(httpResult.isNotEmpty()) {
        // Each acknowledgement pairs a log's uid with its MSQN narrowed to Int by toInt.
        repo._httpClient.postEntityAck(httpResult.map { EntityAck(it.clazzLogUid, it.clazzLogMSQN.toInt()) },
            repo._endpoint, "${repo._dbPath}/ClazzLogDao/_ackClazzLogReceived", repo._repo)
      }

    }
  }
}
