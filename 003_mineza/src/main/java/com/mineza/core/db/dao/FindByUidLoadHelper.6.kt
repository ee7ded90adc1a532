/*
 * Fetches one ContentEntry by uid from a remote endpoint, writes it into the local database and
 * then acknowledges receipt to the server. The repo supplies the HTTP client, database, path,
 * client id and sync helper. The steps must run in order: request, local replace inside a
 * transaction, then acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal class ContentEntryDaoRepoFindByUidLoadHelper(private val repo: ContentEntryDao_Repo,
                                   private val entryUid: Long) {

    suspend fun load(endpointToTry: String): ContentEntry? {
        val _stmt = repo._httpClient.get<HttpStatement> {
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's own path, so endpoint path "/x" with _dbPath "/db"
                // gives "/x/db/ContentEntryDao/findByUid".
                encodedPath = "${encodedPath}${repo._dbPath}/ContentEntryDao/findByUid"
            }
            parameter("entryUid", entryUid)
            header("x-nid", repo._clientId)
            dbVersionHeader(repo._db)
        }

        // An empty response means there is no entity to return
        val _result = _stmt.execute { response ->
            if(response.status == HttpStatusCode.NoContent)
                // A 204 reply yields null, which skips both the local write and the
                // acknowledgement below.
                null
            else
                response.receive<ContentEntry>()
        }

        repo._db.doorWithTransaction {
            if(_result != null)
                repo._syncHelper._replaceContentEntry(listOf(_result))
        }

        if(_result != null) {
            // The acknowledgement is sent only after the transaction block has returned, and it
            // pairs the uid with the master change sequence number converted to Int.
            repo._httpClient.postEntityAck(listOf(_result).map{ EntityAck(it.contentEntryUid,
                    it.contentEntryMasterChangeSeqNum.toInt()) },
                    repo._endpoint,
                    repo._dbPath +  "/ContentEntryDao/_ackContentEntryReceived",
                    repo._repo)
        }
        // Returns the received entity, or null when the server answered No Content.
        return _result
    }



}
