/*
 * Fetches one Role by uid from a remote endpoint, stores it locally and acknowledges receipt.
 * invoke reads the client, paths, database and client id from outer.repo and the uid from outer,
 * then requests, writes and acks in that order.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.lib.db.entities.Role

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class RoleDaoRepoFindByUidLiveLoadHelper(
    private val outer: RoleDaoRepoFindByUidLive) {

    suspend operator fun invoke(endpointToTry: String): Role?{
        val seRole: Role?
        val _httpClient = outer.repo._httpClient

        val httpResult: Role? = _httpClient.getOrNull<Role>() {
            url {
                takeFrom(endpointToTry)
                // Keeps any path already in endpointToTry and appends the db path and DAO route
                // after it.
                encodedPath = "${encodedPath}${outer.repo._dbPath}/RoleDao/findByUidLive"
            }
            dbVersionHeader(outer.repo._db)
            header("x-nid", outer.repo._clientId)
            parameter("uid", outer.uid)
        }

        seRole = httpResult
        val _db = outer.repo._db

        // When the request yields null, the transaction runs but changes nothing locally.
        _db.doorWithTransaction {
            if(seRole != null){
                outer.repo._syncHelper._replaceRole(listOf(seRole))
            }
        }

        if(seRole != null){
            // Acknowledge the received entities so the server can mark them as delivered
            val ackList = listOf(seRole).map {
                // The ack carries the role's uid and its roleMasterCsn converted with toInt.
                EntityAck(it.roleUid, it.roleMasterCsn.toInt())
            }
            // The ack is posted only after the local write, so delivery is acknowledged once the
            // role is stored.
            outer.repo._httpClient.postEntityAck(ackList, outer.repo._endpoint,
                "${outer.repo._dbPath}/RoleDao/_ackRoleReceived", outer.repo._repo)
        }

        return httpResult

    }
}
