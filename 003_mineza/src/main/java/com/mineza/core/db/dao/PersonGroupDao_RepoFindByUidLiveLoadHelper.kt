/*
 * Fetches one PersonGroup by uid from the endpoint the caller gives, writes any returned group
 * into the local database inside a transaction, then posts an acknowledgement of it to the
 * repository's own endpoint. The repo supplies the HTTP client, database, path prefix and client
 * id.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonGroup
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal class PersonGroupDao_RepoFindByUidLiveLoadHelper(private val repo: PersonGroupDao_Repo,
		private val uid: Long){

	suspend fun loadHelper(_endpointToTry: String): PersonGroup?{
		val _httpResult: PersonGroup? = repo._httpClient.getOrNull{
			url {
				takeFrom(_endpointToTry)
				// Appended to any path already in the endpoint rather than replacing it.
				encodedPath += "${repo._dbPath}/PersonGroupDao/findByUidLive"
			}

			dbVersionHeader(repo._db)
			header("x-nid", repo._clientId)
					parameter("uid", uid)
		}
		val _sePersonGroup: PersonGroup? = _httpResult
		repo._db.doorWithTransaction{
			// A null result writes nothing, though the transaction still opens.
			if(_sePersonGroup != null) {
				repo._syncHelper._replacePersonGroup(listOf(_sePersonGroup))
			}
		}
		// Acknowledge the received entity so the server does not send it again
		if(_sePersonGroup != null) {
			repo._httpClient.postEntityAck(listOf(_sePersonGroup).map { EntityAck(it.groupUid, it.groupMasterCsn.toInt()) }, repo._endpoint, "${repo._dbPath}/PersonGroupDao/_ackPersonGroupReceived", repo._repo)
		}
		return _httpResult
	}
	
}
