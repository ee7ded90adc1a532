/*
 * Fetches one PersonGroup by uid from the remote endpoint, stores it locally if one came back,
 * then acknowledges receipt to the server. The fetched entity, or null, is returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonGroup
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

suspend fun PersonGroupDao_Repo.loadHelper(endpoint: String, uid: Long): PersonGroup? {
    val httpResult: PersonGroup? = _httpClient.getOrNull<PersonGroup> {
        url {
            takeFrom(endpoint)
            // The DAO path is appended to the endpoint's existing path, so any base path in the
            // endpoint is kept.
            encodedPath = "${encodedPath}$_dbPath/PersonGroupDao/findByUid"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }

    val sePersonGroup = httpResult

    _db.doorWithTransaction {
        // A null result writes nothing, though the transaction still opens.
        if(sePersonGroup != null) {
            val seEntityList2 = listOf(sePersonGroup)
            _syncHelper._replacePersonGroup(seEntityList2)
        }
    }

    // Acknowledge receipt of the entity to the server
    if(sePersonGroup != null) {
        val entityAckList = listOf(sePersonGroup)
                .map { EntityAck(it.groupUid, it.groupMasterCsn.toInt()) }
        // Runs only after the transaction block, so acknowledgement follows the local write.
        _httpClient.postEntityAck(entityAckList, _endpoint,
                "$_dbPath/PersonGroupDao/_ackPersonGroupReceived", _repo)
        }
    return httpResult
    }
