/*
 * Returns whatever the HTTP call yields, and only a non-null report is both written locally and
 * acknowledged, so a null result leaves the database unchanged and sends no ack.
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

// Fetches the report from the given endpoint, stores it locally and acknowledges its receipt
 suspend fun ReportDao_Repo.loadHelper(endpointToTry: String, entityUid: Long): Report? {
     val _httpResult = _httpClient.getOrNull<Report> {
         url {
             takeFrom(endpointToTry)
             // Appends the DAO route to any path the endpoint already has, so a base path on the
             // endpoint is kept.
             encodedPath = "${encodedPath}${_dbPath}/ReportDao/findByUid"
         }
         dbVersionHeader(_db)
         header("x-nid", _clientId)
         parameter("entityUid", entityUid)
     }
     val _seReport = _httpResult
     _db.doorWithTransaction {
         if (_seReport != null) {
             _syncHelper._replaceReport(listOf(_seReport))
         }
     }
     // The ack is posted only after the transaction has stored the report, and it goes to the
     // repository's main endpoint, not to endpointToTry.
     if (_seReport != null) {
         val _ackList = listOf(_seReport).map { EntityAck(it.reportUid, it.reportMasterChangeSeqNum.toInt()) }
         _httpClient.postEntityAck(_ackList, _endpoint, "$_dbPath/ReportDao/_ackReportReceived", _repo)
     }
     return _httpResult
 }
