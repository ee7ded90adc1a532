/*
 * Fetches one Person by uid from a remote endpoint and saves it locally. A GET response is read
 * with receiveOrNull, written through _syncHelper inside a database transaction, and then
 * acknowledged back to the server. A null result is returned as is, with no local write and no
 * acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.Person
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

internal suspend fun PersonDao_Repo.loadHelperFindByUidAsync(endpointToTry: String, uid: Long): Person?  {
			val _stmt = _httpClient.get<HttpStatement>{
			this.url {
				takeFrom(endpointToTry)
				// Appends to the endpoint's existing path rather than replacing it.
				encodedPath = "${encodedPath}${_dbPath}/PersonDao/findByUidAsync"
			}
			this.dbVersionHeader(_db)
			this.header("x-nid", _clientId)
			this.parameter("uid", uid)
		}
		val _httpResult: Person? = _stmt.receiveOrNull()
		_db.doorWithTransaction {
		_httpResult?.also { _entity ->
		_syncHelper._replacePerson(listOf(_entity))
	}
		}
		// The acknowledgement is sent only after the transaction has finished, so the server hears
		// about the entity only once it is stored.
		if(_httpResult != null){
			val _ackList = listOf(_httpResult).map { EntityAck(it.personUid,it.personMasterChangeSeqNum.toInt()) }
			_httpClient.postEntityAck(_ackList, this._endpoint, this._dbPath + "/PersonDao/" + "_ackPersonReceived", this._repo)
		}
		return _httpResult

}
