/*
 * Fetches a person's downloaded root content entries from a remote endpoint and stores them with
 * their nested container, parent-child join and progress records in the local database. It then
 * acknowledges each received set back to the server. The repository supplies the HTTP client,
 * database, sync helper, client id and paths. loadHelper runs the request, then one transaction of
 * replace calls, then up to four acknowledgement posts, and returns the server's list unchanged.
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
import io.ktor.http.takeFrom

class ContentEntryDaoRepoLoadHelper(private val repo: ContentEntryDao_Repo, private val personUid: Long){

    suspend fun loadHelper(endpointToTry: String) : List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        val loadResponse = repo._httpClient.get<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
            url {
                takeFrom(endpointToTry)
                encodedPath = "${encodedPath}${repo._dbPath}/ContentEntryDao/downloadedRootItemsDesc"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("personUid", personUid)
        }

        // Each row's nested record is optional; mapNotNull drops rows where it is null, so these
        // lists can be shorter than the response.
        val seContainer = loadResponse.mapNotNull { it.mostRecentContainer }
        val seContentEntryParentChildJoin = loadResponse.mapNotNull { it.contentEntryParentChildJoin }
        val seContentEntryProgress = loadResponse.mapNotNull { it.contentEntryProgress }
        val seContentEntry = loadResponse
        //begin inserting entities
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceContainer(seContainer)
            repo._syncHelper._replaceContentEntryParentChildJoin(seContentEntryParentChildJoin)
            repo._syncHelper._replaceContentEntryProgress(seContentEntryProgress)
            repo._syncHelper._replaceContentEntry(seContentEntry)
        }
        //acknowledge the received entities to the endpoint
        if(seContainer.isNotEmpty()){
            val entityAckList = seContainer.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }
            repo._httpClient.postEntityAck(entityAckList, repo._endpoint,
                "${repo._dbPath}/ContentEntryDao/_ackContainerReceived", repo._repo)
        }
        if(seContentEntryParentChildJoin.isNotEmpty()){
            val entityAckList = seContentEntryParentChildJoin.map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }
            repo._httpClient.postEntityAck(entityAckList, repo._endpoint,
                "${repo._dbPath}/ContentEntryDao/_ackContentEntryParentChildJoinReceived", repo._repo)
        }
        if(seContentEntryProgress.isNotEmpty()){
            val entityAckList = seContentEntryProgress.map { EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) }
            repo._httpClient.postEntityAck(entityAckList, repo._endpoint,
                "${repo._dbPath}/ContentEntryDao/_ackContentEntryProgressReceived", repo._repo)
        }
        if(seContentEntry.isNotEmpty()){
            val entityAckList = seContentEntry.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }
            repo._httpClient.postEntityAck(entityAckList, repo._endpoint,
                "${repo._dbPath}/ContentEntryDao/_ackContentEntryReceived", repo._repo)
        }


        return loadResponse
    }
}
