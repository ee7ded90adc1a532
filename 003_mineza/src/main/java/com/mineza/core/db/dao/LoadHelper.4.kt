/*
 * Fetches the container of a content entry from the server, stores it in the local database, then
 * acknowledges receipt. An HTTP GET yields the container or null. A transaction hands it to the
 * sync helper, and an ack with its uid and master CSN is posted back.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Container
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

suspend fun ContainerDao_Repo.loadHelper(endpoint: String, contentEntryUid: Long): Container? {
    val _resultVal : Container? = _httpClient.getOrNull<Container> {
        url(ContainerEndpointUrlConfigurator(this@loadHelper, endpoint))
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("contentEntry", contentEntryUid)
    }

    // On a null result, the transaction still opens but changes nothing.
    _db.doorWithTransaction {
        if (_resultVal != null) {
            _syncHelper._replaceContainer(listOf(_resultVal))
        }
    }

    // Acknowledge the received entity back to the server
    if (_resultVal != null) {
        // The ack sends the master CSN, converted to Int.
        val _ackList = listOf(_resultVal).map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }
        _httpClient.postEntityAck(_ackList,
            _endpoint, "${_dbPath}/ContainerDao/_ackContainerReceived", _repo)
    }

    // Returns the fetched container, or null when the request produced none.
    return _resultVal
}
