/*
 * Fetches one EntityRole by uid from a remote endpoint, saves it locally, then acknowledges it. A
 * non-null result is replaced into the local database inside a transaction before the ack is
 * posted. The fetched entity, or null, is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.EntityRole
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

public suspend fun EntityRoleDao_Repo.loadHelperFindByUidAsync(endpointToTry: String, uid: Long): EntityRole? {
    val httpResult = _httpClient.getOrNull<EntityRole>  {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO route after any path already present in endpointToTry.
            encodedPath = "${encodedPath}${_dbPath}/EntityRoleDao/findByUidAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }
    _db.doorWithTransaction {
        if(httpResult != null) {
            _syncHelper._replaceEntityRole(listOf(httpResult))
        }
    }
    if(httpResult != null) {
        _httpClient.postEntityAck(listOf(httpResult).map {
            // toInt() truncates the Long erMasterCsn to 32 bits.
            EntityAck(it.erUid, it.erMasterCsn.toInt())
        }, _endpoint,
        "$_dbPath/EntityRoleDao/_ackEntityRoleReceived", _repo)
    }

    return httpResult
}
