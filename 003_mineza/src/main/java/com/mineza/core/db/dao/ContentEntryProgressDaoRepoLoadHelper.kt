/*
 * Fetches one ContentEntryProgress for a content entry and person from the remote endpoint, writes
 * it to the local database inside a transaction, then posts an acknowledgement back before
 * returning it.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryProgress

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

suspend fun ContentEntryProgressDao_Repo.loadHelper(endpointUrl: String, contentEntryUid:Long, personUid:Long) : ContentEntryProgress?  {
    // The DAO path is appended to any path endpointUrl already holds; the request carries the
    // database version header and the client id.
    val loadResult = _httpClient.getOrNull<ContentEntryProgress>{
        url {
            takeFrom(endpointUrl)
            encodedPath = "$encodedPath$_dbPath/ContentEntryProgressDao/getProgressByContentAndPerson"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("contentEntryUid", contentEntryUid)
        parameter("personUid", personUid)
    }
    // The local write happens before the acknowledgement is posted.
    _db.doorWithTransaction {
        loadResult?.also { _syncHelper._replaceContentEntryProgress(listOf(it)) }
    }
    loadResult?.also {
        // Each acknowledgement pairs the entity uid with its master change sequence number as an
        // Int.
        _httpClient.postEntityAck(listOf(it).map {
            EntityAck(it.contentEntryProgressUid,
                it.contentEntryProgressMasterChangeSeqNum.toInt())
        }, _endpoint, "$_dbPath/ContentEntryProgressDao/_ackContentEntryProgressReceived", _repo)
    }

    // A null result skips both the local write and the acknowledgement.
    return loadResult

}
