/*
 * Fetches a Site from a remote endpoint over HTTP, writes it into the local database inside a
 * transaction, then posts an acknowledgement back to the server; a null fetch result skips both
 * the write and the ack.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Site
import io.ktor.client.request.header
import io.ktor.http.takeFrom

//suppress unchecked cast as this is machine generated code
@Suppress("UNCHECKED_CAST", "unused", "SpellCheckingInspection")
internal suspend fun SiteDao_Repo._loadHelper(endpointToTry: String): Site? {
    return _httpClient.getOrNull<Site> {
        url {
            takeFrom(endpointToTry)
            // Appends to the endpoint's existing path rather than replacing it.
            encodedPath = "${this.encodedPath}${_dbPath}/SiteDao/getSiteAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", get_clientId())
    }.also { siteResult ->
        _db.doorWithTransaction {
            // When the fetch returns null, nothing is replaced.
            siteResult?.also { entity ->
                _syncHelper._replaceSite(listOf(entity))
            }
        }
    }?.also {    //send ack
        // Runs only after the local write, so the server hears of receipt once the Site is stored.
        _httpClient.postEntityAck(
            entityAcks = listOf(it).map{EntityAck(it.siteUid, it.sitePcsn.toInt())},
            endpoint = _endpoint,
            path = "${_dbPath}/SiteDao/_ackSiteReceived",
            repo = _repo
        )
    }
}
