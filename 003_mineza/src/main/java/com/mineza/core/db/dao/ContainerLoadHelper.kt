/*
 * Fetches the most recent Container for one content entry from a remote endpoint, stores it
 * locally and acknowledges it. invoke sends a GET to the given endpoint, saves any returned
 * container through the sync helper inside a database transaction, then posts an ack of its uid
 * and master CSN. A null result skips saving and acking and is returned as null.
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
import io.ktor.http.takeFrom

internal class ContainerLoadHelper(private val containerDao: ContainerDao_Repo, private val contentEntry: Long) {

    suspend operator fun invoke(endpointToTry: String): Container? {
        val _httpResult = containerDao._httpClient.getOrNull<Container>() {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended after any path endpointToTry already has, so a base URL
                // with a prefix keeps it.
                encodedPath = "${encodedPath}${containerDao._dbPath}/ContainerDao/getMostRecentContainerForContentEntry"
            }
            dbVersionHeader(containerDao._db)
            header("x-nid", containerDao._clientId)
            parameter("contentEntry", contentEntry)
        }
        val _seContainer = _httpResult
        containerDao._db.doorWithTransaction {
            if(_seContainer != null) {
                containerDao._syncHelper._replaceContainer(listOf(_seContainer))
            }
        }
        if(_seContainer != null) {
            val _ackList = listOf(_seContainer).map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }
            containerDao._httpClient.postEntityAck(_ackList, containerDao._endpoint,
                "${containerDao._dbPath}/ContainerDao/_ackContainerReceived", containerDao._repo)
        }
        return _httpResult
    }

}
