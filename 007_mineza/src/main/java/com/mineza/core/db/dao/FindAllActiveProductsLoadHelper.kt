/*
 * Fetches active products from an endpoint, hands them to the sync helper inside a database
 * transaction, then acknowledges them; the acknowledgement is only sent after that transaction
 * call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Product
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

internal suspend fun ProductDao_Repo.findAllActiveProductsLoadHelper(
    endpointToTry: String,
): List<Product>{
    val _requestBuilder = HttpRequestBuilder()
        .apply {
            url("http://localhost/")
            method = HttpMethod.Get
            body = EmptyContent
            url {
                takeFrom(endpointToTry)
                // The existing path is kept as a prefix: an endpoint path of "/api" becomes "/api"
                // + _dbPath + "/ProductDao/findAllActiveProducts".
                encodedPath = "${encodedPath}${_dbPath}/ProductDao/findAllActiveProducts"
            }
            doorNodeAndVersionHeaders(_repo)
            header("x-nid", _clientId)
        }
    val _result: List<Product> = _httpClient.request<List<Product>>(_requestBuilder)
    _db.doorWithTransaction {
        _syncHelper._replaceProduct(_result)
    }
    // An empty result posts no acknowledgement.
    if(_result.isNotEmpty()) {
        // Each ack pairs productUid with productMCSN narrowed to Int, and goes to _endpoint rather
        // than endpointToTry.
        _httpClient.postEntityAck(_result.map { EntityAck(it.productUid, it.productMCSN.toInt()) },
                _endpoint, "$_dbPath/ProductDao/_ackProductReceived",
            _repo)
    }

    return _result
}
