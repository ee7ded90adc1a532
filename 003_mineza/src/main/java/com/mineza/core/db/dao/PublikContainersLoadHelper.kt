/*
 * Downloads the findAllPublikContainers result, stores it in the local database inside one
 * transaction, then acknowledges the received rows to the server, which is posted to _endpoint
 * rather than the endpoint tried.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Container

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

/**
 * Fetches all public containers from the given endpoint, stores them in the local database
 * and acknowledges the received entities to the server.
 */
suspend fun ContainerDao_Repo.PublikContainersLoadHelper(
        _endpointToTry: String) : List<Container>{
    val _resultVal = _httpClient.get<List<com.mineza.lib.db.entities.Container>> {
        url {
            takeFrom(_endpointToTry)
            // Appends the DAO path to any path the endpoint already has.
            encodedPath += "$_dbPath/ContainerDao" + "/findAllPublikContainers"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
    }

    _db.doorWithTransaction {
        _syncHelper._replaceContainer(_resultVal)
    }

    // An empty result sends no acknowledgement; each ack pairs containerUid with cntMasterCsn
    // converted to Int.
    _resultVal.takeIf { it.isNotEmpty() }?.also {
        _httpClient.postEntityAck(it.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) },
                        _endpoint, "$_dbPath/ContainerDao" + "/_ackContainerReceived", _repo)
    }
    return _resultVal
}
