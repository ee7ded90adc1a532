/*
 * Requests one Container by uid from the given endpoint and returns null when nothing comes back.
 * A received entity is written into the local database through the sync helper inside a
 * transaction. Only after that is it acknowledged to the server.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Container
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

/**
 * Load helper for Repository:  findByUidAsync
 */
internal suspend fun ContainerDao_Repo.findByUidLoadHelper(
        endpointToTry: String, containerUid:Long): com.mineza.lib.db.entities.Container? {
    val result = _httpClient.getOrNull<Container> {
        url {
            takeFrom(endpointToTry)
            // The path is appended rather than replaced, so any path already in endpointToTry
            // stays in front of the database path.
            encodedPath = "$encodedPath$_dbPath/ContainerDao/findByUidAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        this.parameter("containerUid", containerUid)
    }
    // Store the received entity locally before acknowledging it to the server
    _db.doorWithTransaction {
        if (result != null) {
            _syncHelper._replaceContainer(listOf(result))
        }
    }
    // The acknowledgement is posted only when an entity arrived, and it carries that entity's uid
    // and master CSN.
    result?.also {
        _httpClient.postEntityAck(listOf(it).map {
            EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }, _endpoint,
                "$_dbPath/ContainerDao/_ackContainerReceived", _repo)
    }
    return result
}
