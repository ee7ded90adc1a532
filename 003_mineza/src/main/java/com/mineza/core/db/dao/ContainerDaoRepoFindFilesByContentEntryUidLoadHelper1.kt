/*
 * Fetches the Container rows for one contentEntryUid from a server endpoint with Ktor. It then
 * writes them into the local database through the repository's sync helper inside a transaction,
 * and acknowledges the received rows back to the server. The HTTP client, database, paths and
 * client id all come from the shared ContainerDao_Repo.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Container
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * This is the implementation that will run on the client and connect back to the server using Ktor
 */
class ContainerDaoRepoFindFilesByContentEntryUidLoadHelper1(private val containerDaoRepo: ContainerDao_Repo, private val contentEntryUid: Long) {
    suspend operator fun invoke(endpointToTry: String) : List<Container> {
        val _httpResult = containerDaoRepo._httpClient.get<List<Container>> {
            url {
                takeFrom(endpointToTry)
                // Appends the database path and DAO route to any path that endpointToTry already
                // carries.
                encodedPath += "${containerDaoRepo._dbPath}/ContainerDao/findFilesByContentEntryUid"
            }
            dbVersionHeader(containerDaoRepo._db)
            header("x-nid", containerDaoRepo._clientId)
            parameter("contentEntryUid", contentEntryUid)
        }

        val _repoEntitiesToInsert = _httpResult
        // The store finishes before the acknowledgement is posted, so if it throws, no
        // acknowledgement is sent.
        containerDaoRepo._db.doorWithTransaction {
            containerDaoRepo._syncHelper._replaceContainer(_repoEntitiesToInsert)
        }
        // An empty result sends no acknowledgement but is still returned. The acknowledgement goes
        // to containerDaoRepo._endpoint, which may differ from endpointToTry.
        if(_repoEntitiesToInsert.isNotEmpty()) {
            containerDaoRepo._httpClient.postEntityAck(
                    _repoEntitiesToInsert.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) },
                    containerDaoRepo._endpoint,
                    "${containerDaoRepo._dbPath}/ContainerDao/_ackContainerReceived",
                    containerDaoRepo._repo)
        }

        return _httpResult
    }
}
