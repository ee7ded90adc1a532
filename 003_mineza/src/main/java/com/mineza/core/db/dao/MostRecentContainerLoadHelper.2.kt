/*
 * Fetches the most recent Container for a content entry from a remote endpoint, saves it locally,
 * then acknowledges receipt to the server. load sends a GET with the database version and client
 * id headers, reads the body as a nullable Container, replaces it into the local database inside a
 * transaction, then posts an ack. Settings come from outer's repo.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Container
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class MostRecentContainerLoadHelper(private val outer: MostRecentContainerLive, private val endpointToTry: String)  {

    suspend fun load(): Container? {
        val httpClient = outer.repo._httpClient
        var _result: Container? = null
        val _stmt = io.ktor.client.statement.HttpStatement(
            builder = HttpRequestBuilder().apply {
                url("http", "localhost", 0, "/")
                method = HttpMethod.Get
                body = EmptyContent
                url.takeFrom(endpointToTry)
                // Appended after takeFrom, so the DAO route extends whatever path endpointToTry
                // already carries.
                url.encodedPath += "${outer.repo._dbPath}/ContainerDao/getMostRecentContainerForContentEntryLive"
                dbVersionHeader(outer.repo._db)
                header("x-nid", outer.repo._clientId)
                parameter("contentEntry", outer.contentEntry)
            },
            client = httpClient)
        _stmt.execute {
            _result = it.receive<Container?>()
        }
        // When no container came back, this transaction writes nothing.
        outer.repo._db.doorWithTransaction {
            _result?.also { _result ->
                outer.repo._syncHelper._replaceContainer(listOf(_result))
            }
        }
        // The ack goes to outer.repo._endpoint, which may differ from endpointToTry.
        _result?.also { _result ->
            httpClient.postEntityAck(listOf(_result).map {
                EntityAck(it.containerUid,it.cntMasterCsn.toInt())
            },
                outer.repo._endpoint,
                "${outer.repo._dbPath}/ContainerDao/_ackContainerReceived",
                this.outer.repo._repo)
        }
        return _result
    }
}
