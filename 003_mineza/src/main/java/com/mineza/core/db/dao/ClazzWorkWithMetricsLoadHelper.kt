/*
 * Fetches one ClazzWorkWithMetrics by uid from the given endpoint, stores it locally through the
 * sync helper inside a database transaction, and then posts an acknowledgement to the repository's
 * own endpoint. If the fetch yields null, nothing is stored or acknowledged, and the null is
 * returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Load the ClazzWorkWithMetrics entity from the given endpoint, store it in the local database
 * and acknowledge its receipt to the endpoint.
 */
suspend fun ClazzWorkDao_Repo.clazzWorkWithMetricsLoadHelper(clazzWorkUid: Long, endpointToTry: String): ClazzWorkWithMetrics? {
    val _resultEntity: ClazzWorkWithMetrics? = _httpClient.getOrNull<ClazzWorkWithMetrics> {
        url {
            takeFrom(endpointToTry)
            // The DAO path is appended after any path already in the endpoint, so a base path
            // prefix is kept.
            encodedPath = "${encodedPath}${_dbPath}/ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUidAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzWorkUid", clazzWorkUid)

    }
	_db.doorWithTransaction {
		if (_resultEntity != null) {
			this._syncHelper._replaceClazzWork(listOf(_resultEntity))
		}
	}
	if(_resultEntity != null) {
		// Each acknowledgement pairs the entity uid with its master change sequence number,
		// narrowed from Long to Int.
		_httpClient.postEntityAck(listOf(_resultEntity).map { com.mineza.door.EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) }, _endpoint, "${_dbPath}/ClazzWorkDao/_ackClazzWorkReceived", _repo)
	}
    return _resultEntity

}
