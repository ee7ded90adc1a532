/*
 * Fetches one Site from a remote endpoint, replaces it locally, then acknowledges receipt to the
 * server, posting the ack only after the transaction that writes the result has finished.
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

public suspend fun SiteDao_Repo.getSiteLoadHelper(_endpointToTry: String): Site? {
    val _httpResult = _httpClient.getOrNull<Site> {
        url {
            takeFrom(_endpointToTry)
            // Appends the database path and route to whatever path the endpoint already has.
            encodedPath = "${encodedPath}${_dbPath}/SiteDao/getSite"
        }
        dbVersionHeader(_db)
        header("x-nid", get_clientId())
    }
    _db.doorWithTransaction {
        // A null result leaves the database untouched, though the transaction still runs.
        if(_httpResult != null) {
            _syncHelper._replaceSite(listOf(_httpResult))
        }
    }

    if(_httpResult != null) {
        _httpClient.postEntityAck(listOf(_httpResult).map { EntityAck(it.siteUid, it.sitePcsn.toInt()) }, _endpoint, "${_dbPath}/SiteDao/_ackSiteReceived", _repo)
    }
    return _httpResult
}
