/*
 * Fetches the person list for findPersonsWithPermissionAsList from one endpoint, stores it locally
 * and acknowledges it. The constructor captures the query arguments, and invoke turns them into a
 * GET request. The received Person rows replace local ones through the repo's sync helper inside a
 * database transaction. A non-empty result is then acknowledged to the server, and the list is
 * returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Person
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Helper class for use with the findPersonsWithPermissionAsList method.
 */
internal class FindPersonsWithPermissionAsListLoadHelper(private val repo: PersonDao_Repo,
    private val timestamp: Long,
    private val excludeClazz: Long,
    private val excludeSchool: Long,
    private val excludeSelected: List<Long>,
    private val accountPersonUid: Long,
    private val sortOrder: Int,
    private val searchText: String?
) {
    suspend operator fun invoke(endpointToTry: String): List<Person> {
        val _requestBuilder = HttpRequestBuilder()
        _requestBuilder.url {
            takeFrom(endpointToTry)
            // Appending to the existing encodedPath keeps any base path already in endpointToTry.
            encodedPath = "${encodedPath}${repo._dbPath}/PersonDao/findPersonsWithPermissionAsList"
        }
        _requestBuilder.dbVersionHeader(repo._db)
        _requestBuilder.header("x-nid", repo._clientId)

        _requestBuilder.parameter("timestamp", timestamp)
        _requestBuilder.parameter("excludeClazz", excludeClazz)
        _requestBuilder.parameter("excludeSchool", excludeSchool)
        // Each id is sent as its own repeated excludeSelected parameter, so an empty list adds
        // none.
        repeat(excludeSelected.size) { _idx ->
            _requestBuilder.parameter("excludeSelected",
                    excludeSelected[_idx].toString())
        }
        _requestBuilder.parameter("accountPersonUid", accountPersonUid)
        _requestBuilder.parameter("sortOrder", sortOrder)
        // A null searchText is omitted from the query rather than sent.
        if(searchText != null) {
            _requestBuilder.parameter("searchText", searchText)
        }
        val _result = repo._httpClient.get<List<Person>>(_requestBuilder)
        val _syncSection = repo._syncHelper
        repo._db.doorWithTransaction {
            _syncSection._replacePerson(_result)
        }
        // Acknowledge the received entities to the server
        if(_result.isNotEmpty()) {
            // If the transaction throws, this acknowledgement is never sent, so only entities
            // written locally are acknowledged.
            repo._httpClient.postEntityAck(_result.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/PersonDao/_ackPersonReceived", repo._repo)
        }
        return _result
    }

}
