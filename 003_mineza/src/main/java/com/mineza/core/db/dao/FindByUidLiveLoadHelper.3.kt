/*
 * Fetches one ReportFilter by uid from a remote endpoint, stores it locally, then acknowledges
 * receipt, returning the fetched entity or null.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ReportFilter
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal suspend fun ReportFilterDao_Repo.findByUidLiveLoadHelper(uid: Long, _endpointToTry: String): ReportFilter? {
    val _httpResult = _httpClient.getOrNull<ReportFilter> {
        url {
            takeFrom(_endpointToTry)
            // The route is appended to any path already in _endpointToTry, so a base path there is
            // kept.
            encodedPath = "${encodedPath}${_dbPath}/ReportFilterDao/findByUidLive"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }
    val _seReportFilter = _httpResult
    // The replace runs before the ack is posted, so receipt is only reported after the local
    // write.
    _db.doorWithTransaction {
        if(_seReportFilter != null)
            _syncHelper._replaceReportFilter(listOf(_seReportFilter))
    }
    if(_seReportFilter != null) {
        _httpClient.postEntityAck(listOf(_seReportFilter).map {
            // toInt narrows the Long sequence number, dropping high bits beyond Int range.
            EntityAck(it.reportFilterUid, it.reportFilterMasterChangeSeqNum.toInt())
        }, _endpoint, "${_dbPath}/ReportFilterDao/_ackReportFilterReceived", _repo)
    }
    return _httpResult
}
