/*
 * Fetches one sale's deliveries from a remote endpoint, stores them through the repository's sync
 * helper, and acknowledges them to the server. Each call builds a fresh GET statement, receives
 * the list, replaces the local rows, then posts acks.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SaleDelivery

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class SaleDeliveryDaoFindAllBySaleLoadHelper(private val repo: SaleDeliveryDao_Repo, private val saleUid: Long) {


suspend operator fun invoke(endpointToTry: String): List<SaleDelivery> {
        val _stmt = HttpStatement(HttpRequestBuilder().apply {
            // The url block below replaces this address through takeFrom.
            url("http", "localhost", 0, "/")
            method = HttpMethod.Get
            body = EmptyContent
            url {
                takeFrom(endpointToTry)
                encodedPath += "${repo._dbPath}/SaleDeliveryDao/findAllBySale"
            }
            doorNodeAndVersionHeaders(repo._repo)
            header("x-nid", repo._clientId)
            parameter("saleUid", saleUid)
        }, repo._httpClient)
        val _retVal = _stmt.receive<List<SaleDelivery>>()
        //sync helper to replace items within the DB
        val _se_SaleDelivery = _retVal
        val _dbHelper = repo._syncHelper

        // Local rows are replaced before any ack is sent, so if replacing throws, nothing is
        // acknowledged.
        _dbHelper._replaceSaleDelivery(_se_SaleDelivery)
        // Skips the ack request when the server returned no rows.
        if(_se_SaleDelivery.isNotEmpty()) {
            // Each ack pairs a delivery uid with its MCSN converted to Int.
            val _ack = _se_SaleDelivery.map { EntityAck(it.saleDeliveryUid, it.saleDeliveryMCSN.toInt()) }
            repo._httpClient.postEntityAck(_ack, repo._endpoint, 
                "${repo._dbPath}/SaleDeliveryDao/_ackSaleDeliveryReceived", repo._repo)
        }

        return _retVal

    }

}
