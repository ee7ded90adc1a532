/*
 * Fetches one ClazzWorkContentJoin by uid from a remote endpoint. If one arrives, it is written
 * into local storage through the repository's sync helper, and then an acknowledgement is posted
 * back to the server. The fetched entity, or null, is returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class ClazzWorkContentJoinLoadHelper(val repo: ClazzWorkContentJoinDao_Repo, val clazzWorkContentJoinUid: Long) {

    // Fetches the entity from the endpoint, stores it locally and acknowledges receipt to the server
    suspend fun load(endpointToTry: String): ClazzWorkContentJoin? {
        return repo._httpClient.getOrNull<ClazzWorkContentJoin> {
            url {
                takeFrom(endpointToTry)
                // The DAO route is appended to any path the endpoint already has, so an endpoint
                // path "/base" with _dbPath "/db" requests
                // "/base/db/ClazzWorkContentJoinDao/findByUidAsync".
                encodedPath = "$encodedPath${repo._dbPath}/ClazzWorkContentJoinDao/findByUidAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("clazzWorkContentJoinUid", clazzWorkContentJoinUid)
        }.also { _seClazzWorkContentJoin ->
            if (_seClazzWorkContentJoin != null) {
                // Storing runs before the acknowledgement, and on null neither step runs.
                repo._syncHelper._replaceClazzWorkContentJoin(listOf(_seClazzWorkContentJoin))
                // The ack carries the uid and the MCSN field narrowed with toInt.
                listOf(_seClazzWorkContentJoin).map {EntityAck(it.clazzWorkContentJoinUid, it.clazzWorkContentJoinMCSN.toInt())}.also {
                    repo._httpClient.postEntityAck(it, repo._endpoint, repo._dbPath + "/ClazzWorkContentJoinDao/_ackClazzWorkContentJoinReceived", repo._repo)
                }
            }
        }
    }
}
