/*
 * Fetches a list of content entries from a remote endpoint, each row carrying an optional
 * parent-child join, progress record and most recent container. It stores those entities locally
 * and then acknowledges each kind back to the server. The request is a GET built from the
 * ChildrenQuery fields. The nested entities are split out of the rows, all four kinds are replaced
 * in one doorWithTransaction block, and acknowledgements are posted only after that block returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

// Loads the children list from the given endpoint, stores the entities it carries locally and acknowledges them
internal suspend fun ChildrenQuery.loadHelper(endpointToTry: String):List<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>  {
    val _stmt = io.ktor.client.statement.HttpStatement(io.ktor.client.request.HttpRequestBuilder().apply {
        // takeFrom below overwrites this scheme, host and port with those parsed from
        // endpointToTry.
        this.url("http", "localhost", 0, "/")
        this.method = io.ktor.http.HttpMethod.Get
        this.body = io.ktor.client.utils.EmptyContent
        url {
            takeFrom(endpointToTry)
            // The += appends to any path already present in endpointToTry rather than replacing
            // it.
            encodedPath += "${dao._dbPath}/ContentEntryDao/getChildrenByParentUidWithCategoryFilterOrderByNameDesc"
        }
        dbVersionHeader(dao._db)
        header("x-nid", dao._clientId)
                parameter("parentUid", this@loadHelper.parentUid)
parameter("langParam", this@loadHelper.langParam)
parameter("categoryParam0", this@loadHelper.categoryParam0)
parameter("personUid", this@loadHelper.personUid)
parameter("showHidden", this@loadHelper.showHidden)
parameter("onlyFolder", this@loadHelper.onlyFolder)
    }, dao._httpClient)
    // receive completes the response once the body has been read
    val _result = _stmt.receive<List<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>()

    // mapNotNull drops rows whose nested entity is null, so three rows with one missing container
    // give two containers.
    val _seContainer = _result.mapNotNull { it.mostRecentContainer }
    val _seContentEntryParentChildJoin = _result.mapNotNull { it.contentEntryParentChildJoin }
    val _seContentEntryProgress = _result.mapNotNull { it.contentEntryProgress }
    // Each row is itself a content entry, so the whole result is stored and acknowledged as
    // ContentEntry.
    val _seContentEntry = _result

    dao._db.doorWithTransaction {
        dao._syncHelper._replaceContainer(_seContainer)
dao._syncHelper._replaceContentEntryParentChildJoin(_seContentEntryParentChildJoin)
dao._syncHelper._replaceContentEntryProgress(_seContentEntryProgress)
dao._syncHelper._replaceContentEntry(_seContentEntry)

    }


   // An empty list skips its acknowledgement request entirely.
   if(_seContainer.isNotEmpty()) {
val _entityAckList = _seContainer.map {
// toInt keeps only the low 32 bits of the change sequence number.
EntityAck(it.containerUid, it.cntMasterCsn.toInt())}
// Acknowledgements go to dao._endpoint, not to endpointToTry.
dao._httpClient.postEntityAck(_entityAckList, dao._endpoint, "${dao._dbPath}/ContentEntryDao/_ackContainerReceived", dao._repo)
}
if(_seContentEntryParentChildJoin.isNotEmpty()) {
val _entityAckList = _seContentEntryParentChildJoin.map {
EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt())}
dao._httpClient.postEntityAck(_entityAckList, dao._endpoint, "${dao._dbPath}/ContentEntryDao/_ackContentEntryParentChildJoinReceived", dao._repo)
}
if(_seContentEntryProgress.isNotEmpty()) {
val _entityAckList = _seContentEntryProgress.map {
EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt())}
dao._httpClient.postEntityAck(_entityAckList, dao._endpoint, "${dao._dbPath}/ContentEntryDao/_ackContentEntryProgressReceived", dao._repo)
}
if(_seContentEntry.isNotEmpty()) {
val _entityAckList = _seContentEntry.map {
EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt())}
dao._httpClient.postEntityAck(_entityAckList, dao._endpoint, "${dao._dbPath}/ContentEntryDao/_ackContentEntryReceived", dao._repo)
}

    // Returns every fetched row, including rows whose nested entities were null.
    return _result
}
