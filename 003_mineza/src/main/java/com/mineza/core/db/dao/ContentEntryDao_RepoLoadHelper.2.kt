/*
 * Fetches one ContentEntry for a parent uid from a remote endpoint, writes it into the local
 * database inside a transaction, then posts an acknowledgement of the received entry back to the
 * repository endpoint.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

suspend fun ContentEntryDao_Repo.getContentByUuidAsyncLoadHelper(endpointToTry: String, parentUid: Long): ContentEntry?{
    val apiResponse = _httpClient.getOrNull<ContentEntry>{
        url {
            takeFrom(endpointToTry)
            // Appends the db path and DAO route to any path the endpoint already has.
            encodedPath = "${encodedPath}${_dbPath}/ContentEntryDao/getContentByUuidAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("parentUid", parentUid)
    }

    // A null response leaves this list null, so nothing is stored or acknowledged.
    val apiResponseList = apiResponse?.let { listOf(it) }
    _db.doorWithTransaction {
        apiResponseList?.also { _syncHelper._replaceContentEntry(it) }
    }
    apiResponseList?.also {
        val ackList = it.map { entry -> EntityAck(entry.contentEntryUid, entry.contentEntryMasterChangeSeqNum.toInt()) }
        // Acknowledgement goes to the repository's own endpoint, not necessarily the one just
        // queried.
        _httpClient.postEntityAck(ackList, this@getContentByUuidAsyncLoadHelper._endpoint, this@getContentByUuidAsyncLoadHelper._dbPath + "/ContentEntryDao/_ackContentEntryReceived", _repo)
    }

    // Returns the remote entry itself, not a re-read of the local copy.
    return apiResponse
}
