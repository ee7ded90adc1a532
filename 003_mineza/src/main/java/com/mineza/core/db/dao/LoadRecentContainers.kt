/*
 * Fetches recent containers for the given content entries, replaces them in the local database
 * inside a transaction, then acknowledges them. The fetch goes to endpointToTry, while the
 * acknowledgement goes to the repository's own _endpoint.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Container
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContainerDao_Repo.loadRecentContainers(
        endpointToTry: String, contentEntries: List<Long>): List<Container> {
    val _httpResult = _httpClient.get<List<Container>> {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO route after any path that endpointToTry already carries.
            encodedPath = "$encodedPath$_dbPath/ContainerDao/findRecentContainerToBeMonitoredWithEntriesUid"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        // Each uid becomes a repeated query parameter, so [5, 9] sends
        // contentEntries=5&contentEntries=9.
        contentEntries.forEach {
            parameter("contentEntries", it.toString())
        }
    }

    _db.doorWithTransaction {
        _syncHelper._replaceContainer(_httpResult)
    }
    if(_httpResult.isNotEmpty()) {
        // Acknowledge the received containers to the server
        _httpClient.postEntityAck(_httpResult.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) },
                _endpoint, _dbPath + "/ContainerDao/_ackContainerReceived",
                _repo)
    }
    return _httpResult
}
