/*
 * Fetches a person's downloaded root content entries from a remote endpoint, saves them locally
 * and acknowledges receipt. The GET result is split into containers, parent-child joins and
 * progress rows, and all four lists are replaced inside one database transaction. Only after that
 * block finishes are acknowledgements posted, one request per non-empty list, so receipt is
 * reported only for rows already written.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

class DownloadedRootItemsAsc(private val dao: ContentEntryDao_Repo, private val personUid: Long) {

    suspend fun _loadHelper(endpointToTry: String): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        val _httpClient = dao._httpClient
        val _httpResult = _httpClient.get<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's existing path: with path "/api/" and _dbPath "db" the
                // result is "/api/db/ContentEntryDao/downloadedRootItemsAsc".
                encodedPath = "${encodedPath}${dao._dbPath}/ContentEntryDao/downloadedRootItemsAsc"
            }
            dbVersionHeader(dao._db)
            header("x-nid", dao._clientId)
            parameter("personUid", personUid)
        }

        // Split the joined results into the entities that need to be stored locally
        val seContainer = _httpResult.mapNotNull { it.mostRecentContainer }
        val seContentEntryParentChildJoin = _httpResult.mapNotNull { it.contentEntryParentChildJoin }
        val seContentEntryProgress = _httpResult.mapNotNull { it.contentEntryProgress }
        // Every result row is itself a content entry, so the whole list is stored without
        // filtering.
        val seContentEntry = _httpResult

        // Grouping the four replaces in one transaction writes them together rather than as
        // separate commits.
        dao._db.doorWithTransaction {
            dao._syncHelper._replaceContainer(seContainer)
            dao._syncHelper._replaceContentEntryParentChildJoin(seContentEntryParentChildJoin)
            dao._syncHelper._replaceContentEntryProgress(seContentEntryProgress)
            dao._syncHelper._replaceContentEntry(seContentEntry)
        }

        if (seContainer.isNotEmpty()) {
            // Each ack pairs an entity's uid with its master change sequence number converted to
            // Int.
            _httpClient.postEntityAck(seContainer.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }, dao._endpoint,
                "${dao._dbPath}/ContentEntryDao/_ackContainerReceived", dao._repo)
        }

        if (seContentEntryParentChildJoin.isNotEmpty()) {
            _httpClient.postEntityAck(seContentEntryParentChildJoin.map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }, dao._endpoint,
                "${dao._dbPath}/ContentEntryDao/_ackContentEntryParentChildJoinReceived", dao._repo)
        }

        if (seContentEntryProgress.isNotEmpty()) {
            _httpClient.postEntityAck(seContentEntryProgress.map { EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) }, dao._endpoint,
                "${dao._dbPath}/ContentEntryDao/_ackContentEntryProgressReceived", dao._repo)
        }

        if (seContentEntry.isNotEmpty()) {
            _httpClient.postEntityAck(seContentEntry.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }, dao._endpoint,
                "${dao._dbPath}/ContentEntryDao/_ackContentEntryReceived", dao._repo)
        }

        // The caller gets the fetched list as received, including rows whose joined container,
        // join or progress was null.
        return _httpResult
    }

}
