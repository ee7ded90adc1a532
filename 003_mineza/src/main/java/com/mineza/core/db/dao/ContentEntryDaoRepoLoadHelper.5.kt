/*
 * Fetches one page of child content entries from a remote endpoint, stores them locally and
 * acknowledges the rows received. The server's list is split into its embedded containers,
 * parent-child joins and progress records. These are written to the local database, along with the
 * entries themselves, in one transaction through the repository's sync helper. Acknowledgements go
 * to the repository endpoint only after that transaction completes.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

/**
 * Holds the query arguments fixed at construction, so each loadHelper call repeats the same
 * request against whichever endpoint it is given.
 */
internal class ContentEntryDaoRepoChildrenByNameAscLoadHelper(
    private val repo: ContentEntryDao_Repo,
    private val parentUid: Long,
    private val langParam: Long,
    private val categoryParam0: Long,
    private val personUid: Long,
    private val showHidden: Boolean,
    private val onlyFolder: Boolean
) {


    suspend fun loadHelper(
        endpointToTry: String,
    ): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        val _httpClient = repo._httpClient
        val _requestBuilder = HttpRequestBuilder().apply {
            // This placeholder base is overwritten by takeFrom below.
            url("http", "localhost", 0, "/")
            url { takeFrom(endpointToTry)
                // The endpoint's own path stays as the prefix, and the database path and DAO
                // method path are appended to it.
                encodedPath = "${encodedPath}${repo._dbPath}/ContentEntryDao/getChildrenByParentUidWithCategoryFilterOrderByNameAsc" }
            method = HttpMethod.Get
            body = EmptyContent
            parameter ("parentUid", parentUid)
            parameter ("langParam", langParam)
            parameter ("categoryParam0", categoryParam0)
            parameter ("personUid", personUid)
            parameter ("showHidden", showHidden)
            parameter ("onlyFolder", onlyFolder)
            // Sends the local database version and client id so the server can identify the
            // caller.
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)

        }
        val _statement = HttpStatement(_requestBuilder, _httpClient)
        // execute releases the response once the body is read, even when deserialization throws.
        val _httpResult: List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
            _statement.execute { it.call.receive() }
        // mapNotNull drops rows whose embedded object is null, so each list holds only present
        // entities.
        val _seContainer = _httpResult.mapNotNull { it.mostRecentContainer }
        val _seContentEntryParentChildJoin = _httpResult.mapNotNull { it.contentEntryParentChildJoin }
        val _seContentEntryProgress = _httpResult.mapNotNull { it.contentEntryProgress }
        // The rows themselves are the content entries, so the whole result is stored and
        // acknowledged as such.
        val _seContentEntry = _httpResult
        // All four replacements share one transaction, so a failure leaves none of them applied.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceContainer(_seContainer)
            repo._syncHelper._replaceContentEntryParentChildJoin(_seContentEntryParentChildJoin)
            repo._syncHelper._replaceContentEntryProgress(_seContentEntryProgress)
            repo._syncHelper._replaceContentEntry(_seContentEntry)
        }
        // An ack is posted only for a non-empty list, pairing each uid with its master change
        // sequence number.
        if(_seContainer.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seContainer.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }, repo._endpoint,
                "${repo._dbPath}/ContentEntryDao/_ackContainerReceived", repo._repo)
        }

        if(_seContentEntryParentChildJoin.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seContentEntryParentChildJoin.map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }, repo._endpoint,
                "${repo._dbPath}/ContentEntryDao/_ackContentEntryParentChildJoinReceived", repo._repo)
        }

        if(_seContentEntryProgress.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seContentEntryProgress.map { EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) }, repo._endpoint,
                "${repo._dbPath}/ContentEntryDao/_ackContentEntryProgressReceived", repo._repo)
        }

        if(_seContentEntry.isNotEmpty()) {
            repo._httpClient.postEntityAck(_seContentEntry.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }, repo._endpoint,
                "${repo._dbPath}/ContentEntryDao/_ackContentEntryReceived", repo._repo)
        }
        // Returns the server's list as received.
        return _httpResult
    }


}
