/*
 * Fetches one XObjectEntity by uid from a remote endpoint, writes it into the local database,
 * acknowledges receipt to the server, and returns the entity or null.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.XObjectEntity
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class XObjectDaoRepoFindByXobjectUidLoadHelper(
    private val repo: XObjectDao_Repo,
    private val xObjectUid: Long,
) {
    suspend fun invoke(endpointToTry: String): XObjectEntity? {
        val _resp = repo._httpClient.getOrNull<XObjectEntity> {
            url {
                takeFrom(endpointToTry)
                // Appends the database path and DAO route to any path that endpointToTry already
                // has, so the endpoint's own path prefix is kept.
                encodedPath = "${encodedPath}${repo._dbPath}/XObjectDao/findByXobjectUid"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("xObjectUid", xObjectUid)
        }
        // A null response skips both the local write and the acknowledgement.
        _resp?.also{ _respEntity ->
            repo._db.doorWithTransaction {
                repo._syncHelper._replaceXObjectEntity(listOf(_respEntity))
            }
            // The acknowledgement goes to repo._endpoint rather than endpointToTry, and the change
            // sequence number is narrowed with toInt.
            repo._httpClient.postEntityAck(listOf(_respEntity).map { EntityAck(it.xObjectUid, it.xObjectMasterChangeSeqNum.toInt())
                    }, repo._endpoint, "${repo._dbPath}/XObjectDao/_ackXObjectEntityReceived",
                    repo._repo)
        }
        return _resp
    }
}
