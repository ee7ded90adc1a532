/*
 * Downloads a class's ClazzLog rows for a time range from endpointToTry and stores them in the
 * local database through the sync helper. It acknowledges receipt to the server and returns the
 * same list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ClazzLogDao_Repo.loadWithinTimeRange(endpointToTry: String, clazzUid: Long, fromTime: Long, toTime: Long, excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
    // Sends each filter as a query parameter, along with the database version header and the
    // client id in x-nid.
    val fResult = _httpClient.get<List<ClazzLog>> {
             url {
                    takeFrom(endpointToTry)
                        encodedPath = encodedPath + "$_dbPath/ClazzLogDao/findByClazzUidWithinTimeRange"
                   }
                    dbVersionHeader(_db)
                    header("x-nid", _clientId)
    parameter("clazzUid", clazzUid)
    parameter("fromTime", fromTime)
    parameter("toTime", toTime)
    parameter("excludeStatusFilter", excludeStatusFilter)
    parameter("limit", limit)
    }

	_db.doorWithTransaction {
		_syncHelper._replaceClazzLog(fResult)
	}

    // An empty result skips the acknowledgement call entirely.
    if(fResult.isNotEmpty()) {
		// Each ack pairs clazzLogUid with clazzLogMSQN narrowed to Int, and is posted to
		// _endpoint, which may differ from endpointToTry.
		_httpClient.postEntityAck(
			fResult.map { EntityAck(it.clazzLogUid, it.clazzLogMSQN.toInt()) },
			_endpoint,
			"$_dbPath/ClazzLogDao/_ackClazzLogReceived",
			_repo)
    }

    return fResult
}
