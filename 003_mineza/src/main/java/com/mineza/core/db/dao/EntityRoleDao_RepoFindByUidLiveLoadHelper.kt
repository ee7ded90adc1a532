/*
 * Fetches one EntityRole by uid from a remote endpoint, stores it locally in a database
 * transaction, then posts an acknowledgement of it. A null response skips both the store and the
 * acknowledgement, and null is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.EntityRole
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class EntityRoleDao_RepoFindByUidLiveLoadHelper(private val uid: Long,
        private val repo: EntityRoleDao_Repo) {

    suspend fun loadHelper(endpointToTry: String): EntityRole? {
        val _httpResult = repo._httpClient.getOrNull<EntityRole> {
            url {
                takeFrom(endpointToTry)
                // Appends the DAO path to any path endpointToTry already has, so a base URL with a
                // path prefix keeps that prefix.
                encodedPath = "${encodedPath}${repo._dbPath}/EntityRoleDao/findByUidLive"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }

        //null when the server has no matching entity
        val seRes = _httpResult
        repo._db.doorWithTransaction {
            if(seRes != null) {
                repo._syncHelper._replaceEntityRole(listOf(seRes))
            }
        }

        if(seRes != null) {
            val entityAckList = listOf(seRes).map { EntityAck(it.erUid, it.erMasterCsn.toInt()) }
            // The acknowledgement goes to repo._endpoint rather than endpointToTry, so it may
            // reach a different server from the one that sent the entity.
            repo._httpClient.postEntityAck(entityAckList,
                    repo._endpoint, "${repo._dbPath}/EntityRoleDao/_ackEntityRoleReceived",
                    repo._repo)
        }

        return seRes
    }


}
