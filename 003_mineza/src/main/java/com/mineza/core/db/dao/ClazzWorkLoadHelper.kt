/*
 * Fetches class work rows with metrics from a remote endpoint using the query values held by the
 * enclosing FindWithMetricsLive, replaces them in the local database, then acknowledges them to
 * the server; the fetched list is returned as received.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkWithMetrics

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class ClazzWorkLoadHelper(
    private val outer: FindWithMetricsLive
) {

    /**
     * Perform the actual http request using a given endpoint
     */
    suspend fun _loadHelper(_endpointToTry: String): List<ClazzWorkWithMetrics> {
        val _repo = outer.repo
        val _httpResult = _repo._httpClient.get<List<ClazzWorkWithMetrics>> {
            url {
                takeFrom(_endpointToTry)
                // Appends the database path and DAO route to whatever path the endpoint already
                // has.
                encodedPath = "${encodedPath}${_repo._dbPath}/ClazzWorkDao/findWithMetricsByClazzUidLive"
            }
            dbVersionHeader(_repo._db)
            header("x-nid", _repo._clientId)
            parameter("clazzUid", outer.clazzUid)
            parameter("role", outer.role)
            parameter("today", outer.today)
            parameter("sortOrder", outer.sortOrder)
            // Only searchText is optional; it is omitted when null.
            if(outer.searchText != null) {
                parameter("searchText", outer.searchText)
            }
        }

        val _seClazzWork = _httpResult
        // Local rows are replaced before any acknowledgement is sent.
        _repo._db.doorWithTransaction {
            _repo._syncHelper._replaceClazzWork(_seClazzWork)
        }

        //ack
        if(_seClazzWork.isNotEmpty()) {
            // Runs only for a non-empty result; each Long sequence number is narrowed with
            // toInt(), keeping its low 32 bits.
            _repo._httpClient.postEntityAck(
                _seClazzWork.map { EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) },
                _repo._endpoint,
                "${_repo._dbPath}/ClazzWorkDao/_ackClazzWorkReceived",
                _repo._repo
            )
        }

        // return data loaded from http
        return _httpResult
    }

}
