/*
 * Fetches the containers for one containerUid from a remote endpoint over HTTP GET. It stores them
 * locally in one transaction and then acknowledges each received row back to the server.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Container

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

suspend fun ContainerDao_Repo.loadContainersFromServer(containerUid: Long,
                                                       endpointUrl: String) : List<Container>{
    val builder = HttpRequestBuilder()
    builder.apply {
        // takeFrom below overwrites these URL parts with endpointUrl.
        url("http", "localhost", 0, "/")
        method = HttpMethod.Get
        body = EmptyContent
        url {
            takeFrom(endpointUrl)
            // Appends to the endpoint's own path, so an endpoint path "/api/" with _dbPath "db"
            // gives "/api/db/ContainerDao/findAllWithId".
            encodedPath = "${encodedPath}${_dbPath}/ContainerDao/findAllWithId"
        }
    }
    builder.dbVersionHeader(_db)
    builder.header("x-nid", _clientId)
    builder.parameter("containerUid", containerUid)
    val result = _httpClient.request<List<Container>>(builder)
    // Replacing inside a transaction writes all the rows together.
    _db.doorWithTransaction {
        _syncHelper._replaceContainer(result)
    }

    // An empty response sends no acknowledgement request.
    if(result.isNotEmpty()){
        val ackList = result.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt() )}
        _httpClient.postEntityAck(ackList, _endpoint,
        _dbPath + "/ContainerDao/_ackContainerReceived", _repo)
    }
    return result
}
