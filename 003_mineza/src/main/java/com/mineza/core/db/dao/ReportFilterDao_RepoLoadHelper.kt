/*
 * Pulls the report filters for one report from a remote endpoint into the local database and
 * returns them. Each fetched row is split into its person, verb and content entry, plus the filter
 * itself. All four lists are written in one transaction, and only then acknowledged to the server.
 * The acknowledgements go to the repository's own endpoint, not to the one that was queried.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

// Fetches the report filters from the endpoint, stores them and their related entities locally,
// then acknowledges receipt of each entity type back to the server.
internal suspend fun ReportFilterDao_Repo.loadHelper(endpointToTry: String, reportUid: Long):
        List<com.mineza.lib.db.entities.ReportFilterWithDisplayDetails> {
    val httpResult: List<com.mineza.lib.db.entities.ReportFilterWithDisplayDetails> =
            _httpClient.get<List<ReportFilterWithDisplayDetails>> {
                url {
                    // The DAO path is appended to whatever encoded path the endpoint already has,
                    // so an endpoint with a base path keeps that prefix.
                    takeFrom(endpointToTry).encodedPath = "${encodedPath}${_dbPath}/ReportFilterDao/findByReportUid"
                }
                dbVersionHeader(_db)
                header("x-nid", _clientId)
                parameter("reportUid", reportUid)
            }
    // Rows without a related person are dropped here, so acknowledgements cover only entities that
    // actually arrived. If two filters share a person, that person appears twice.
    val _syncHelperReplacePersonRet = httpResult.mapNotNull { it.person  }
    val _syncHelperReplaceVerbEntityRet = httpResult.mapNotNull { it.verb  }
    val _syncHelperReplaceContentEntryRet =
            httpResult.mapNotNull { it.contentEntry  }
    // The filter list is used unchanged, since every row is itself a report filter.
    val _syncHelperReplaceReportFilterRet = httpResult

    // A single transaction means the related entities and filters are stored together or not at
    // all.
    _db.doorWithTransaction {
        _syncHelper._replacePerson(_syncHelperReplacePersonRet)
        _syncHelper._replaceVerbEntity(_syncHelperReplaceVerbEntityRet)
        _syncHelper._replaceContentEntry(_syncHelperReplaceContentEntryRet)
        _syncHelper._replaceReportFilter(_syncHelperReplaceReportFilterRet)
    }

    // Empty lists are skipped, so no acknowledgement request is sent for an entity type that had
    // no rows.
    if(_syncHelperReplacePersonRet.isNotEmpty()) {
        _httpClient.postEntityAck(_syncHelperReplacePersonRet
                .map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
                _endpoint, "${_dbPath}/ReportFilterDao/_ackPersonReceived",
                _repo)
    }
    if(_syncHelperReplaceVerbEntityRet.isNotEmpty()) {
        _httpClient.postEntityAck(_syncHelperReplaceVerbEntityRet
                .map { EntityAck(it.verbUid, it.verbMasterChangeSeqNum.toInt()) },
                _endpoint, "${_dbPath}/ReportFilterDao/_ackVerbEntityReceived",
                _repo)
    }
    if(_syncHelperReplaceContentEntryRet.isNotEmpty()) {
        _httpClient.postEntityAck(_syncHelperReplaceContentEntryRet
                .map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) },
                _endpoint, "${_dbPath}/ReportFilterDao/_ackContentEntryReceived",
                _repo)
    }
    if(_syncHelperReplaceReportFilterRet.isNotEmpty()) {
        _httpClient.postEntityAck(_syncHelperReplaceReportFilterRet
                .map { EntityAck(it.reportFilterUid, it.reportFilterMasterChangeSeqNum.toInt()) },
                _endpoint, "${_dbPath}/ReportFilterDao/_ackReportFilterReceived",
                _repo)
    }

    // The fetched list is returned as received, not read back from the database.
    return httpResult
}
