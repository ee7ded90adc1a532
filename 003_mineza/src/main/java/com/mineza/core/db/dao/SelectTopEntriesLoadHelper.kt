/*
 * Fetches the top content entries from a remote endpoint, replaces them in the local database in
 * one transaction, then posts acknowledgements back to the server. Storing comes before
 * acknowledging, and an empty result sends no acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

suspend fun ContentEntryParentChildJoinDao_Repo.loadHelper(endpointToTry: String): List<ContentEntry> {
    return _httpClient.get<List<ContentEntry>> {
                url {
                    takeFrom(endpointToTry)
                    // The DAO route is appended to any path endpointToTry already carries, so
                    // "/api" becomes "/api" plus _dbPath plus the selectTopEntries route.
                    encodedPath = "${encodedPath}${_dbPath}/ContentEntryParentChildJoinDao/selectTopEntries"
                }
                dbVersionHeader(_db)
                header("x-nid", _clientId)
            }.also {
        //Insert the fetched entities into the local database.
        _db.doorWithTransaction { _ ->
            _syncHelper._replaceContentEntry(it)
        }

        //Send the acknowledgement receipt back
        if(it.isNotEmpty()) {
            // Each acknowledgement pairs an entry uid with its change sequence number, narrowed by
            // toInt.
            val ackList = it.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }
            _httpClient.postEntityAck(ackList, _endpoint, "$_dbPath/ContentEntryParentChildJoinDao/_ackContentEntryReceived", _repo)
        }
    }
}
