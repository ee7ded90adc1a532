/*
 * Fetches one ContentCategorySchema matching schemaUrl from a remote endpoint, stores it locally,
 * then acknowledges receipt. load sends a GET to the repo's DAO path with the database version,
 * the client id and the schemaUrl parameter. It writes any returned item through the sync helper
 * inside a transaction, then posts an EntityAck built from the item's uid and master change
 * sequence number. A null result skips both storing and acknowledging.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentCategorySchema

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class SchemaUrlLoadHelper(private val repo: ContentCategorySchemaDao_Repo, private val schemaUrl: String) {

    suspend fun load(endpointToTry: String): ContentCategorySchema? {
        val httpClient: HttpClient = repo._httpClient
        val _resultItem = httpClient.getOrNull<ContentCategorySchema>() {
            this.url {
                takeFrom(endpointToTry)
                // Appends the DAO route to the endpoint's existing encoded path, so any base path
                // already in endpointToTry is kept.
                encodedPath = "${encodedPath}${repo._dbPath}/ContentCategorySchemaDao/findBySchemaUrl"
            }
            this.dbVersionHeader(repo._db)
            this.header("x-nid", repo._clientId)
            this.parameter("schemaUrl", schemaUrl)
        }

        val _repo = repo
        // The transaction always opens, but the row is only replaced when the request returned an
        // item.
        _repo._db.doorWithTransaction {
            if(_resultItem != null) {
                _repo._syncHelper._replaceContentCategorySchema(listOf(_resultItem))
            }
        }
        // Acknowledgement is sent only after the local write has completed.
        if(_resultItem != null) {
            val _repo = repo
            listOf(_resultItem).filterNotNull().also { it ->
                _repo._httpClient.postEntityAck(
                    it.map { EntityAck(it.contentCategorySchemaUid,
                    it.contentCategorySchemaMasterChangeSeqNum.toInt()) },
                    _repo._endpoint,
                    _repo._dbPath+"/ContentCategorySchemaDao/_ackContentCategorySchemaReceived",
                    _repo._repo)
            }
        }
        // Returns the fetched item, or null when none was received.
        return _resultItem
    }
}
