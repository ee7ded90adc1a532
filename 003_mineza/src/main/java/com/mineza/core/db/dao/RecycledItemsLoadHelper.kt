/*
 * Fetches recycled content entries for one person from a remote endpoint and saves them locally,
 * together with their nested container, parent-child join and progress records. It then
 * acknowledges each kind of record it received. `loadHelper` is the single entry point: the
 * constructor fixes the query values, and `daoRepo` supplies the HTTP client, database, sync
 * helper and paths. Acknowledgements are posted only after the transaction block returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

/**
 * `ceInactive` and `personUid` are sent as query parameters exactly as given.
 */
class RecycledItemsLoadHelper (private val daoRepo: ContentEntryDao_Repo,
                                        private val ceInactive: Boolean,
                                        private val personUid : Long){
    suspend fun loadHelper(endpointToTry: String): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {

        //Call the network
        val httpResult = daoRepo._httpClient.get<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
            url {
                takeFrom(endpointToTry)
                // Appends to the path already in `endpointToTry`, so any base path on that
                // endpoint is kept rather than replaced.
                encodedPath = "${encodedPath}${daoRepo._dbPath}/ContentEntryDao/recycledItems"
            }

            dbVersionHeader(daoRepo._db)
            // Identifies this client to the server by its client id.
            header("x-nid", daoRepo._clientId)

            parameter("ceInactive", ceInactive)
            parameter("personUid", personUid)

        }

        //Receive the entities
        // Receive the entities for the database into the received lists:
        val seContainer = httpResult.mapNotNull { it.mostRecentContainer }
        // `mapNotNull` drops rows whose nested object is null, so each nested list may be shorter
        // than `httpResult`.
        val seContentEntryParentChildJoin = httpResult.mapNotNull { it.contentEntryParentChildJoin }
        val seContentEntryProgress = httpResult.mapNotNull { it.contentEntryProgress }
        // The result rows themselves are the content entries, so every row is stored.
        val seContentEntry = httpResult




        //Add the entities into database
        daoRepo._db.doorWithTransaction {
            // All four replaces run inside one transaction block, in this order.
            daoRepo._syncHelper._replaceContainer(seContainer)
            daoRepo._syncHelper._replaceContentEntryParentChildJoin(seContentEntryParentChildJoin)
            daoRepo._syncHelper._replaceContentEntryProgress(seContentEntryProgress)
            daoRepo._syncHelper._replaceContentEntry(seContentEntry)

        }

        // Acknowledge all received lists
        if (seContainer.isNotEmpty()) {
            // Acks go to `daoRepo._endpoint`, not `endpointToTry`. Each ack pairs the uid with its
            // change sequence number narrowed by `toInt`, so a value of 5L is sent as 5.
            daoRepo._httpClient.postEntityAck(seContainer.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) },
                    daoRepo._endpoint, "${daoRepo._dbPath}/ContentEntryDao/_ackContainerReceived",
                    daoRepo._repo)
        }

        if (seContentEntryParentChildJoin.isNotEmpty()) {
            daoRepo._httpClient.postEntityAck(seContentEntryParentChildJoin.map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) },
                    daoRepo._endpoint, "${daoRepo._dbPath}/ContentEntryDao/_ackContentEntryParentChildJoinReceived",
                    daoRepo._repo)
        }

        if (seContentEntryProgress.isNotEmpty()) {
            daoRepo._httpClient.postEntityAck(seContentEntryProgress.map { EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) },
                    daoRepo._endpoint, "${daoRepo._dbPath}/ContentEntryDao/_ackContentEntryProgressReceived",
                    daoRepo._repo)
        }

        // Content entries are acknowledged last, after their nested records.
        if (seContentEntry.isNotEmpty()) {
            daoRepo._httpClient.postEntityAck(seContentEntry.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) },
                    daoRepo._endpoint, "${daoRepo._dbPath}/ContentEntryDao/_ackContentEntryReceived",
                    daoRepo._repo)
        }




        // Returns the full network list unchanged, including rows whose nested objects were null.
        return httpResult

    }

}
