/*
 * Fetches, from a given server endpoint, the content rows linked to one clazz work for one person,
 * stores them locally and acknowledges them back. The load call sends a GET carrying the database
 * version header, the client id and both uids, then splits each returned row into its container,
 * parent-child join and progress parts. All four entity lists are written in one database
 * transaction, and each non-empty list is acknowledged by uid and change sequence number only
 * after that block returns. The fetched list is returned unchanged.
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

class FindAllContentLoadHelper(private val repo: ClazzWorkContentJoinDao_Repo,
                               private val clazzWorkUid: Long,
                               private val personUid: Long,){
    suspend fun load(endpointToTry: String): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        val _httpResult = repo._httpClient.get<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to any path the endpoint already carries rather than
                // replacing it.
                encodedPath = "${encodedPath}${repo._dbPath}/ClazzWorkContentJoinDao/findAllContentByClazzWorkUidAsync"
            }
            this.dbVersionHeader(repo._db)
            this.header("x-nid", repo._clientId)
            this.parameter("clazzWorkUid", clazzWorkUid)
            this.parameter("personUid", personUid)
        }
        // Rows whose nested entity is null are dropped, so each of these lists can be shorter than
        // the result.
        val _seContainer = _httpResult.mapNotNull { it.mostRecentContainer }
        val _seContentEntryParentChildJoin = _httpResult.mapNotNull { it.contentEntryParentChildJoin }
        val _seContentEntryProgress = _httpResult.mapNotNull { it.contentEntryProgress }
        // Each returned row is itself a content entry, so the whole list is stored and
        // acknowledged as content entries.
        val _seContentEntry = _httpResult
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceContainer(_seContainer)
            repo._syncHelper._replaceContentEntryParentChildJoin(_seContentEntryParentChildJoin)
            repo._syncHelper._replaceContentEntryProgress(_seContentEntryProgress)
            repo._syncHelper._replaceContentEntry(_seContentEntry)
        }
        // Empty lists are skipped, so no ack request is sent for an entity type that nothing came
        // back for.
        if(_seContainer.isNotEmpty()){
            repo._httpClient.postEntityAck(_seContainer.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }, repo._endpoint, "${repo._dbPath}/ClazzWorkContentJoinDao/_ackContainerReceived", repo._repo)
        }
        if(_seContentEntryParentChildJoin.isNotEmpty()){
            repo._httpClient.postEntityAck(_seContentEntryParentChildJoin.map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/ClazzWorkContentJoinDao/_ackContentEntryParentChildJoinReceived", repo._repo)
        }
        if(_seContentEntryProgress.isNotEmpty()){
            repo._httpClient.postEntityAck(_seContentEntryProgress.map { EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/ClazzWorkContentJoinDao/_ackContentEntryProgressReceived", repo._repo)
        }
        if(_seContentEntry.isNotEmpty()){
            repo._httpClient.postEntityAck(_seContentEntry.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/ClazzWorkContentJoinDao/_ackContentEntryReceived", repo._repo)
        }
        return _httpResult
    }
}
