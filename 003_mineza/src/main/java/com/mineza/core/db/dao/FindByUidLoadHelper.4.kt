/*
 * Fetches one Container by uid from a remote endpoint, writes it to the local database and then
 * acknowledges receipt to the server. The repository supplies the HTTP client, database, paths and
 * client id. The entity is replaced locally through the sync helper inside a transaction, and only
 * after that is the acknowledgement posted.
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

class ContainerDaoRepoFindByUidLoadHelper(private val repo: ContainerDao_Repo, private val uid: Long) {

    suspend fun load(endpointToTry: String): Container?  {
        return repo._httpClient.getOrNull<Container> {
            url {
                takeFrom(endpointToTry)
                // Appends to any path the endpoint already has rather than replacing it.
                encodedPath = "${encodedPath}${repo._dbPath}/ContainerDao/findByUid"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }.also { seContainer ->
            repo._db.doorWithTransaction {
                // A null result skips the local write, and the ?.also below also skips the
                // acknowledgement.
                if(seContainer != null) {
                    repo._syncHelper._replaceContainer(listOf(seContainer))
                }
            }
        }?.also {
            // Each acknowledgement pairs the container uid with its master CSN narrowed to Int.
            listOf(it).map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }.also {
                repo._httpClient.postEntityAck(it,
                    repo._endpoint,
                    "${repo._dbPath}/ContainerDao/_ackContainerReceived",
                    repo._repo)
            }
        }
    }
}
