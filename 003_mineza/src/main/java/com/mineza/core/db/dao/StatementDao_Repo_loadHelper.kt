/*
 * Fetches one XLangMapEntry from a remote endpoint, saves it locally, then acknowledges it. The
 * GET sends the database version header and client id. A non-null result is written through the
 * sync helper inside a transaction, then its uid and master CSN are posted back. A null result
 * skips storage and acknowledgement and is returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.XLangMapEntry
import io.ktor.client.request.header
import io.ktor.http.takeFrom
import kotlin.collections.listOf

suspend fun StatementDao_Repo._loadHelper(endpointToTry: String): XLangMapEntry? {
    val httpResult : XLangMapEntry? = _httpClient.getOrNull<XLangMapEntry> {
        // The route is appended to any path already in endpointToTry, so a base URL with a path
        // prefix keeps it.
        url { takeFrom(endpointToTry); encodedPath += "$_dbPath/StatementDao/getXLangMap" }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
    }

    _db.doorWithTransaction {
        
        if(httpResult != null) {
            _syncHelper._replaceXLangMapEntry(listOf(httpResult))
        }
    }

    if(httpResult != null) {
        // Acknowledge the received entry to the server
        val ackList = listOf(httpResult).map {
            EntityAck(it.statementLangMapUid, it.statementLangMapMasterCsn)
        }

        // The acknowledgement goes to _endpoint, which may differ from endpointToTry.
        _httpClient.postEntityAck(ackList, _endpoint, "$_dbPath/StatementDao/_ackXLangMapEntryReceived",
            repo = _repo)
    }

    return httpResult
}
