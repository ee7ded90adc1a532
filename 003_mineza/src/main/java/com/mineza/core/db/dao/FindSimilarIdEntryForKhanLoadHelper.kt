/*
 * Fetches the ContentEntry rows matching sourceUrl from a remote endpoint with a GET request,
 * writes them into the local store through the repository's sync helper, then acknowledges them to
 * the repository's own endpoint. The repository supplies the HTTP client, database path, client id
 * and sync helper, while each load call names the endpoint to query.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class FindSimilarIdEntryForKhanLoadHelper(private val daoRepo: ContentEntryDao_Repo,
        private val sourceUrl: String) {
    
    public suspend fun load(endpointToTry: String): List<ContentEntry>  {
        val _httpClient = daoRepo._httpClient
        val _requestBuilder = HttpRequestBuilder().apply {
            url("http", "localhost", 0,  "/")
            method = HttpMethod.Get
            body = EmptyContent
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to the endpoint's path with no separator added, so the
                // endpoint or _dbPath must supply any slash.
                encodedPath = encodedPath + "${daoRepo._dbPath}/ContentEntryDao/findSimilarIdEntryForKhan"
            }
            dbVersionHeader(daoRepo._db)
            header("x-nid", daoRepo._clientId)
            parameter("sourceUrl", sourceUrl)
        }
    
        val _httpStmt = HttpStatement(_requestBuilder, _httpClient)
        // execute releases the response once the body is read, even when decoding throws.
        val _httpResult = _httpStmt.execute { it.call.receive<List<ContentEntry>>() }
    
        
        // Rows are stored before the acknowledgement is posted.
        daoRepo._syncHelper._replaceContentEntry(_httpResult)
        
        // An empty result sends no acknowledgement.
        if(_httpResult.isNotEmpty()) {
            // Each ack pairs the entry uid with its master change sequence number narrowed by
            // toInt.
            _httpClient.postEntityAck(_httpResult.map { EntityAck(it.contentEntryUid,
                    it.contentEntryMasterChangeSeqNum.toInt())}, daoRepo._endpoint,
                    "${daoRepo._dbPath}/ContentEntryDao/_ackContentEntryReceived",
                    daoRepo._repo)
        }
        return _httpResult
    } 
    
}
