/*
 * Fetches a ContentEntry by source URL from a remote endpoint, saves it locally and acknowledges
 * it. The invoke operator builds a GET request and decodes the response. A non-null entity is
 * written through the repo's sync helper inside a database transaction. Then an ack with its uid
 * and master change sequence number is posted to the repo's own _endpoint, not to the endpoint
 * that was tried.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class FindBySourceUrlLoadHelper(private val dbRepo: ContentEntryDao_Repo, private val sourceUrl: String) {
    
    /**
     * endpointToTry sets the scheme, host, port and base path, because takeFrom replaces the
     * placeholder localhost URL.
     */
    suspend operator fun invoke(endpointToTry: String): ContentEntry? {
        val _requestBuilder = HttpRequestBuilder().apply {
            // Default target, replaced by the endpoint being tried
            url("http", "localhost", 0, "/")
            method = HttpMethod.Get
            body = EmptyContent
            url {
                takeFrom(endpointToTry)
                // This keeps the endpoint's existing path and appends the route, so a base path
                // "/base/" becomes "/base/" + _dbPath + "/ContentEntryDao/...".
                encodedPath = "${encodedPath}${dbRepo._dbPath}/ContentEntryDao/findBySourceUrlWithContentEntryStatusAsync"
            }
            dbVersionHeader(dbRepo._db)
            header("x-nid", dbRepo._clientId)
            parameter("sourceUrl", sourceUrl)
        }
        
        val _httpStmt = HttpStatement(_requestBuilder, dbRepo._httpClient)
        // When this is null, the local write and the ack are both skipped.
        val _httpResult = _httpStmt.receiveOrNull<ContentEntry>()
        
        val _seContentEntry = _httpResult
        dbRepo._db.doorWithTransaction {
            if(_seContentEntry != null) {
                dbRepo._syncHelper._replaceContentEntry(listOf(_seContentEntry))
            }
        }
        
        // Acknowledge the received entity to the server
        if(_seContentEntry != null) {
            val _ackList = listOf(_seContentEntry).map {
                // The sequence number is converted with toInt before it goes into EntityAck.
                EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt())
            }
            dbRepo._httpClient.postEntityAck(_ackList, dbRepo._endpoint,
                "${dbRepo._dbPath}/ContentEntryDao/_ackContentEntryReceived", dbRepo._repo)
        }
        
        // Returns the same entity that was stored and acknowledged, or null.
        return _httpResult
    }
    
}
