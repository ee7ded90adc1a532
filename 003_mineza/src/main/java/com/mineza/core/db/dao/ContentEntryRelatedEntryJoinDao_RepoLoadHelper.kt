/*
 * Fetches one ContentEntryRelatedEntryJoin for a content entry from a remote endpoint, stores it
 * locally, then acknowledges receipt. A GET to the repository's db path maps a 204 response to
 * null; a non-null result is replaced into the local database inside a transaction, then
 * acknowledged with its uid and master change sequence number. The fetched value, possibly null,
 * is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

public suspend fun ContentEntryRelatedEntryJoinDao_Repo.loadHelper(endpointToTry: String,
        contentEntryUid: Long): ContentEntryRelatedEntryJoin? {
    val _httpResult = _httpClient.get<HttpStatement> {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to any path endpointToTry already carries, rather than
                // replacing it.
                encodedPath = "${encodedPath}${_dbPath}/ContentEntryRelatedEntryJoinDao/findPrimaryByTranslation"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            parameter("contentEntryUid", contentEntryUid)
    }.execute<ContentEntryRelatedEntryJoin?> { response ->
        // No content from the server means there is no matching entity
        if(response.status == HttpStatusCode.NoContent) null else response.receive<ContentEntryRelatedEntryJoin>()
    }
    val _seContentEntryRelatedEntryJoin = _httpResult
    _db.doorWithTransaction {
        if(_seContentEntryRelatedEntryJoin != null) {
            _syncHelper._replaceContentEntryRelatedEntryJoin(listOf(_seContentEntryRelatedEntryJoin))
        }
    }

    // The ack is sent only after the local write, and a null result sends none.
    if(_seContentEntryRelatedEntryJoin != null) {
        val ackList = listOf(_seContentEntryRelatedEntryJoin).map {
            EntityAck(it.cerejUid, it.cerejMasterChangeSeqNum.toInt()) }
        // The ack goes to _endpoint, not endpointToTry, so the two may be different servers.
        _httpClient.postEntityAck(ackList, _endpoint, "${_dbPath}/ContentEntryRelatedEntryJoinDao/_ackContentEntryRelatedEntryJoinReceived", _repo)
    }

    return _httpResult
}
