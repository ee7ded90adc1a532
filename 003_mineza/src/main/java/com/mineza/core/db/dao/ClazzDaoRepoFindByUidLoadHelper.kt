/*
 * Fetches one Clazz by uid from a remote endpoint, saves it locally and acknowledges it to the
 * server. Invoking the helper sends a GET to the given endpoint; a 204 reply yields null, and any
 * other reply is parsed as a Clazz. A non-null result is written through the sync helper in a
 * transaction, then acknowledged, then returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.Clazz
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

class ClazzDaoRepoFindByUidLoadHelper(private val repo: ClazzDao_Repo, private val uid: Long) {

    suspend operator fun invoke(endpointToTry: String): Clazz? {
        val _resultEntity = repo._httpClient.get<HttpStatement> {
            url {
                takeFrom(endpointToTry)
                // Appends the database path and DAO route to the endpoint's existing path.
                encodedPath = "$encodedPath${repo._dbPath}/ClazzDao/findByUid"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }.execute { response ->
            // No Content means the server has no matching entity
            if (response.status == HttpStatusCode.NoContent) null else response.receive<Clazz>()
        }
        repo._db.doorWithTransaction {
            _resultEntity?.apply { repo._syncHelper._replaceClazz(listOf(this)) }
        }
        // Acknowledge the received entities so the server does not send them again
        _resultEntity?.also {
            // Each ack pairs clazzUid with the master change sequence number converted to Int.
            repo._httpClient.postEntityAck(listOf(it).map { entity -> EntityAck(entity.clazzUid, entity.clazzMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/ClazzDao/_ackClazzReceived", repo._repo)
        }
        return _resultEntity
    }

}
