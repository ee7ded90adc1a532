/*
 * Fetches active products in the requested sort order from a remote endpoint, saves them locally
 * in one transaction, then acknowledges every received product to the endpoint by uid and
 * productMCSN.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ProductDao_Repo.productSortedLoadHelper(
    endpointToTry: kotlin.String,
    sortOrder: kotlin.Int,
    searchText: kotlin.String,
): List<com.mineza.lib.db.entities.Product> {
    val _result =
            _httpClient.get<List<com.mineza.lib.db.entities.Product>>() {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO route after any path already in endpointToTry, so a base path on the
            // endpoint is kept.
            encodedPath = "${encodedPath}${_dbPath}/ProductDao/findAllActiveProductsSorted"
        }
        doorNodeAndVersionHeaders(_repo)
        header("x-nid", _clientId)
        parameter("sortOrder", sortOrder)
        parameter("searchText", searchText)
    }
    _db.doorWithTransaction {
        // Saving runs before the acknowledgement, so a failed write throws before anything is
        // acknowledged.
        _syncHelper._replaceProduct(_result)
    }
    if(_result.isNotEmpty()) {
        // Acknowledge the received products to the endpoint
        val _ackList = _result.map {
            EntityAck(it.productUid, it.productMCSN.toInt())
        }
        _httpClient.postEntityAck(_ackList, _endpoint,
            "${_dbPath}/ProductDao/_ackProductReceived", _repo)
    }
    // Returns the fetched rows, not a fresh local query.
    return _result
}
