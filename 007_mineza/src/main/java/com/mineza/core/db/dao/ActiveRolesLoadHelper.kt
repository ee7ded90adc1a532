/*
 * Loads the active products from a remote endpoint with an HTTP GET, passes them to the
 * repository's sync helper and then acknowledges them to the server. The request URL is
 * endpointToTry, then the repository's database path, then the DAO route. The headers carry the
 * node and version details and the client id. The local replace runs before the acknowledgement is
 * posted.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Product
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class ActiveRolesLoadHelper(private val repo: ProductDao_Repo) {
                    
    suspend operator fun invoke(
        endpointToTry: String,
    ): List<Product> {
        val _requestBuilder = HttpRequestBuilder().apply {
            url("http", "localhost", 0, "/")
            method = HttpMethod.Get
            body = EmptyContent
            // takeFrom overwrites the scheme, host, port and path set by the url call above with
            // those of endpointToTry.
            url { takeFrom(endpointToTry)
            // No separator is added, so the endpoint's existing path, _dbPath and the route are
            // joined exactly as they are given.
            encodedPath = encodedPath + repo._dbPath + 
                "/ProductDao/findAllActiveRolesLive"
 }
            doorNodeAndVersionHeaders(repo._repo)
            header("x-nid", repo._clientId)
        }
        val _result: List<Product> =
                HttpStatement(_requestBuilder, repo._httpClient).receive<List<Product>>()
        val _db = repo._db
        repo._syncHelper._replaceProduct(_result)
        // When the server returns an empty list, no acknowledgement request is sent.
        if(_result.isNotEmpty()){
            // Acknowledge the received entities to the server
            val _ackList = _result.map { EntityAck(it.productUid,
                        it.productMCSN.toInt()) }
            // The acknowledgement is posted to repo._endpoint, not to endpointToTry.
            repo._httpClient.postEntityAck( _ackList, 
                        repo._endpoint, repo._dbPath +
                        "/ProductDao/_ackProductReceived", repo._repo)
        }
        return _result

    }
                    
}
