/*
 * Fetches ContainerWithContentEntry records from a remote endpoint, passes the list to the sync
 * helper inside doorWithTransaction, then posts one EntityAck per entry back to repo._endpoint;
 * the fetched list is returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContainerWithContentEntry

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

/**
 * Loads the Khan containers from the given endpoint, stores them locally and
 * acknowledges the received entities back to the endpoint.
 */
class KhanContainersLoadHelper (val repo : ContainerDao_Repo){
    suspend operator fun invoke(endpointToTry: String): List<ContainerWithContentEntry> {
        return repo._httpClient.get<List<ContainerWithContentEntry>>(){
            url {
                takeFrom(endpointToTry)

                // Appends to the endpoint's own path, e.g. endpoint path "/api/" with _dbPath "db"
                // gives "/api/db/ContainerDao/findKhanContainers".
                encodedPath = "${encodedPath}${repo._dbPath}/ContainerDao/findKhanContainers"

            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
        }.also {
            val containersHttpResult = it
            repo._db.doorWithTransaction {
                repo._syncHelper._replaceContainer(containersHttpResult)
            }
            // An empty result sends no acknowledgement request.
            if(containersHttpResult.isNotEmpty()){
                // Each ack pairs the container uid with its master CSN converted to Int.
                val acks = containersHttpResult.map { result -> EntityAck(result.containerUid,result.cntMasterCsn.toInt()) }
                repo._httpClient.postEntityAck(acks,repo._endpoint,"${repo._dbPath}/ContainerDao/_ackContainerReceived",
                    repo._repo)
            }
        }
    }
}
