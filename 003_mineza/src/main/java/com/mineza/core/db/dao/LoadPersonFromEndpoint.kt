/*
 * Fetches one Person from the given endpoint, saves it locally through the sync helper, then posts
 * an acknowledgement of that row; a 404 returns null and skips both steps.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Person
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

suspend fun StatementDao_Repo.`loadPersonFromEndpoint_RepoAsync`(endpointToTry: String): Person? {
	val _result: Person? = _httpClient.get<HttpStatement> {
		url{
			takeFrom(endpointToTry)
			// Appends the DAO route to any path already in the endpoint, so a base path prefix is
			// kept.
			encodedPath = encodedPath + "${_dbPath}/StatementDao/getPerson"

		}
		dbVersionHeader(_db)
		header("x-nid", _clientId)
	}.execute({response -> 
			if (response.status.value == 404)
				return@execute null 
				else if(response.status.value == 200) {
			response.receive<Person>()
			}
			else {
				// Any status other than 200 or 404 aborts the load here.
				throw Exception("Error (expecting 200 or 404) code is ${response.status.value}")
			} 
	})
	val _sePerson = _result
	if(_sePerson != null) {
		_syncHelper._replacePerson(listOf(_sePerson))
	}
	if(_sePerson != null) {
		// The ack sends the uid with the master change sequence number narrowed to Int.
		_httpClient.postEntityAck(listOf(_sePerson).map{ EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }, _endpoint, "${_dbPath}/StatementDao/_ackPersonReceived",_repo)
	}
	return _result
}
