/*
 * Fetches one StateEntity from a remote endpoint, replaces the local copy inside a database
 * transaction, and then acknowledges receipt to the server, all using the repository's HTTP
 * client, database and sync helper.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.StateEntity
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun StateDao_Repo.loadHelper(
		_endpointToTry: String,
		id: String?,
		agentUid: Long,
		activityId: String?,
		registration: String?
	): StateEntity?  {
	val _result = _httpClient.getOrNull<StateEntity> {
		url {
			takeFrom(_endpointToTry)
			// The DAO route is appended to whatever path the endpoint URL already carries.
			encodedPath = "${encodedPath}${_dbPath}/StateDao/findByStateId"
		}
		dbVersionHeader(_db)
		header("x-nid", _clientId)
		// Null filters are left out of the query entirely, while agentUid is always sent.
		id?.also { parameter("id", it) }
;		parameter("agentUid", agentUid)
;		activityId?.also { parameter("activityId", it) }
;		registration?.also { parameter("registration", it) }
	}
	_db.doorWithTransaction {
		if(_result != null) {
			_syncHelper._replaceStateEntity(listOf(_result))
		}
	}
	if(_result != null) {
		// Each acknowledgement pairs stateUid with the change sequence number narrowed to Int.
		_httpClient.postEntityAck(listOf(_result).map { EntityAck(it.stateUid, it.stateMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/StateDao/_ackStateEntityReceived",
				_repo)
	}
	// When the request yields null, nothing is stored or acknowledged.
	return _result
}
