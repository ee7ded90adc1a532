/*
 * Fetches all reports from the endpoint being tried, replaces the local copies inside one
 * transaction, then acknowledges the received rows back to the server. The returned list is
 * exactly what the GET produced.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

internal class ReportDaoRepoFindAllLive1LoadHelper1(private val parent: ReportDaoRepoFindAllLive1): suspend
    (String) -> List<com.mineza.lib.db.entities.Report> {
  override suspend fun invoke(endpointToTry: String): List<com.mineza.lib.db.entities.Report> {
    val _client = parent.daoRepo._httpClient
    val _resultVal: List<com.mineza.lib.db.entities.Report> =
        _client.get<List<com.mineza.lib.db.entities.Report>> {
      url {
        takeFrom(endpointToTry)
        // Appends the database path and DAO route after whatever path the endpoint URL already
        // carries.
        encodedPath = "$encodedPath${parent.daoRepo._dbPath}/ReportDao/findAllLive"
      }
      	dbVersionHeader(parent.daoRepo._db)	
      	   	header("x-nid", parent.daoRepo._clientId)	 
    }
    val _seReport = _resultVal
    parent.daoRepo._db.doorWithTransaction{
      parent.daoRepo._syncHelper._replaceReport(_seReport) 
    }
    // An empty response sends no acknowledgement request.
    if(_seReport.isNotEmpty()) {
      // Each ack pairs a report uid with its master change sequence number narrowed to Int.
      val _entityAcks = _seReport.map{ EntityAck(it.reportUid, it.reportMasterChangeSeqNum.toInt()) }
      parent.daoRepo._httpClient.postEntityAck(_entityAcks, parent.daoRepo._endpoint,
          "${parent.daoRepo._dbPath}/ReportDao/_ackReportReceived",
          parent.daoRepo._repo) 
    }
    return _resultVal
  }
}
