/*
 * Fetches the work items with metrics for one clazzWorkUid from the server, writes them into the
 * local database, then acknowledges the received rows back to the server. A RepositoryLoadHelper
 * runs the fetch through the loadFn lambda, passing in the endpoint to use. Inside the lambda, the
 * local write happens in a transaction before the acknowledgement is sent.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

suspend fun ClazzWorkDao_Repo.requestClazzWorkWithMetrics(clazzWorkUid: Long, currentTime: Long): Unit{
    try {
        val repoLoadHelper = RepositoryLoadHelper<List<ClazzWorkWithMetrics>>(
            repo = _repo,
            useCacheOnSuccess = false,
            endpointToTry = "ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUid",
            loadFn ={ _endpointToTry -> 
                val _httpResult = _httpClient.get<List<ClazzWorkWithMetrics>> { 
                    url {
                        takeFrom(_endpointToTry)
                        // The DAO path is appended to any path the endpoint already has, so an
                        // endpoint path "/base" with _dbPath "/db" gives
                        // "/base/db/ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUid".
                        encodedPath = "${encodedPath}${_dbPath}/ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUid"
                    }
                    dbVersionHeader(_db)
                    header("x-nid", _clientId)
                    
                    parameter("clazzWorkUid", clazzWorkUid)
                    parameter("currentTime", currentTime)
                }
                val _seClazzWork = _httpResult
                _db.doorWithTransaction { database ->
                    _syncHelper._replaceClazzWork(_seClazzWork)
                }
                if(_seClazzWork.isNotEmpty()) {
                    // Acknowledge the received entities back to the server
                    val _ackList = _seClazzWork.map { EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) }
                    // The acknowledgement goes to _endpoint, not the _endpointToTry used for the
                    // fetch, and each change sequence number is narrowed to Int.
                    _httpClient.postEntityAck(_ackList,
                    _endpoint, "${_dbPath}/ClazzWorkDao/_ackClazzWorkReceived", 
                        _repo )
                    }
                    _httpResult
                },
            )
            // Whatever doRequest returns is discarded, because this function returns Unit.
            repoLoadHelper.doRequest()
    }catch(_ex: Exception) {
        // Cancellation is rethrown so that the coroutine can still be cancelled.
        if (_ex is CancellationException) throw _ex
        // Any exception other than cancellation is swallowed here, so the caller always returns normally, even when the
        // request or the local write fails.
        println("Caught doRequest exception: $_ex")
    }
}
