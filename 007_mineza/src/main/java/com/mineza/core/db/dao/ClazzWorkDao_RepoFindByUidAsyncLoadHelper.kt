/*
 * Fetches one ClazzWork by uid from a remote endpoint, writes it into local storage through the
 * repo's sync helper, then tells the server it was received. The repo supplies the HTTP client,
 * database path, version header, client id and endpoints. The steps run in order: request, local
 * replace, acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWork
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.receive
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

public class ClazzWorkDao_RepoFindByUidAsyncLoadHelper(
    private val repo: ClazzWorkDao_Repo,
    private val clazzWorkUid: Long,
) {
    public suspend fun loadHelper(endpointToTry: String): ClazzWork? {
        val _resultEntity: ClazzWork? = repo._httpClient.get<HttpStatement> {
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's existing path rather than replacing it, so any base
                // path in endpointToTry is kept.
                encodedPath = "${encodedPath}${repo._dbPath}/ClazzWorkDao/findByUidAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("clazzWorkUid", clazzWorkUid)
        }.execute { response ->
            // 204 No Content means the server has no matching entity
            if (response.status == HttpStatusCode.NoContent) null else response.receive<ClazzWork?>()
        }

        if(_resultEntity != null) {
            // The entity is stored before the ack is posted, so if this write throws, no ack is
            // sent.
            repo._syncHelper._replaceClazzWork(listOf(_resultEntity))
        }

        if(_resultEntity != null) {
            val primaryKeysToAck = listOf(_resultEntity).map {
                // Each ack pairs the uid with the master change sequence number narrowed to Int.
                EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) }
            // The ack goes to repo._endpoint, which may differ from endpointToTry.
            repo._httpClient.postEntityAck(primaryKeysToAck, repo._endpoint,
                    "${repo._dbPath}/ClazzWorkDao/_ackClazzWorkReceived", repo._repo)
        }

        // Null after a 204 response, in which case nothing was stored or acknowledged.
        return _resultEntity
    }
}
