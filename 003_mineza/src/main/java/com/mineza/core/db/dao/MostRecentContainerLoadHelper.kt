/*
 * Fetches the most recent container for a content entry from a remote endpoint, saves it locally
 * inside a database transaction, then acknowledges receipt to the server. A null fetch result
 * skips both the save and the acknowledgment and is returned as is.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Container
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContainerDao_Repo.loadMostRecentContainer(endpointToTry: String, contentEntry: Long) : Container? {
    val httpResult = _httpClient.getOrNull<Container>() {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO route to any path endpointToTry already has, rather than replacing
            // it.
            encodedPath = "${encodedPath}${_dbPath}/ContainerDao/getMostRecentContainerForContentEntryAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("contentEntry", contentEntry)
    }

    _db.doorWithTransaction {
        if(httpResult != null) {
            _syncHelper._replaceContainer(listOf(httpResult))
        }
    }

    if(httpResult != null) {
        // The acknowledgment goes to _endpoint, not endpointToTry, and carries the uid with
        // cntMasterCsn cut down to Int.
        _httpClient.postEntityAck(listOf(httpResult).map {
            EntityAck(it.containerUid, it.cntMasterCsn.toInt())
        }, _endpoint, _dbPath + "/ContainerDao/_ackContainerReceived", _repo)
    }

    return httpResult
}
