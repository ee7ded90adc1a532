/*
 * Loads every content entry below a given entry from a remote endpoint and stores the response in
 * the local database. The GET request carries the database version header, the client id and the
 * entry uid. Containers and parent-child joins nested in each result row are split out and
 * replaced inside one transaction, together with the rows themselves. Each non-empty group is then
 * acknowledged to `_endpoint` by uid and change sequence number, and the fetched list is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContentEntryDao_Repo.getAllEntriesRecursivelyAsListLoadHelper(endpointToTry: String, contentEntryUid: Long): List<ContentEntryWithParentChildJoinAndMostRecentContainer> {
    val _resultList = _httpClient.get<List<ContentEntryWithParentChildJoinAndMostRecentContainer>>  {
        url {
            takeFrom(endpointToTry)
            encodedPath = "$encodedPath$_dbPath/ContentEntryDao/getAllEntriesRecursivelyAsList"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("contentEntryUid", contentEntryUid)
    }
    
    // `mapNotNull` drops rows that have no container, so three rows where one lacks a container
    // give two containers to save and acknowledge.
    val syncabletypeListMostRecentContainer = _resultList.mapNotNull {
        it.mostRecentContainer
    }
    
    val syncabletypeListContentEntryParentChildJoin = _resultList.mapNotNull {
        it.contentEntryParentChildJoin
    }
    
    // The result rows themselves are saved as content entries, so this list is never filtered.
    val syncabletypeListContentEntry = _resultList
    
    // All three replace calls run in one transaction, so the three groups are committed together.
    _db.doorWithTransaction {
        _syncHelper._replaceContainer(syncabletypeListMostRecentContainer)
        
        _syncHelper._replaceContentEntryParentChildJoin(syncabletypeListContentEntryParentChildJoin)
        
        _syncHelper._replaceContentEntry(syncabletypeListContentEntry)
    }
    
    // Acknowledgements are sent only after the transaction block, and an empty group sends no
    // request.
    if(syncabletypeListMostRecentContainer.isNotEmpty()) {
        _httpClient.postEntityAck(syncabletypeListMostRecentContainer.map {  EntityAck (it.containerUid, it.cntMasterCsn.toInt()) }, _endpoint, "$_dbPath/ContentEntryDao/_ackContainerReceived", _repo)
    }
    
    if(syncabletypeListContentEntryParentChildJoin.isNotEmpty()) {
        _httpClient.postEntityAck(syncabletypeListContentEntryParentChildJoin.map {  EntityAck (it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ContentEntryDao/_ackContentEntryParentChildJoinReceived", _repo)
    }
    
    if(syncabletypeListContentEntry.isNotEmpty()) {
        _httpClient.postEntityAck(syncabletypeListContentEntry.map {  EntityAck (it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ContentEntryDao/_ackContentEntryReceived", _repo)
    }
    
    return _resultList
}
