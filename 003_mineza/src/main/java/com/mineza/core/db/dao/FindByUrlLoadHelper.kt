/*
 * Requests a single VerbEntity for a urlId from a remote endpoint, saves it locally and then
 * acknowledges receipt. The load method sends the request, writes any returned entity through the
 * repo's sync helper inside a database transaction, and only then posts an ack.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.VerbEntity
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class FindByUrlLoadHelper(private val repo: VerbDao_Repo, private val urlId: String?) {

    suspend fun load(endpointToTry: String) : VerbEntity? {
        val _httpClient = repo._httpClient
        val _entity = _httpClient.getOrNull<VerbEntity>  {
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's existing path, so a base path in endpointToTry is
                // kept.
                encodedPath = "${encodedPath}${repo._dbPath}/VerbDao/findByUrl"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            // A null urlId leaves the parameter out entirely.
            if(urlId != null)
                parameter("urlId", urlId)
        }

        repo._db.doorWithTransaction {
            if (_entity != null) {
                repo._syncHelper._replaceVerbEntity(listOf(_entity))
            }
        }

        // The ack goes out only after the local write; a null result skips it and returns null.
        return _entity?.also {
            _httpClient.postEntityAck(
                listOf(it).map {
                    EntityAck(it.verbUid, it.verbMasterChangeSeqNum.toInt())
                },
                repo._endpoint,
                repo._dbPath + "/VerbDao/_ackVerbEntityReceived",
                repo._repo
            )
        }
    }

}
