/*
 * Fetches the active SaleItem list from a remote endpoint, stores it locally and acknowledges
 * receipt. invoke sends a GET with node/version and client-id headers, replaces the local rows in
 * one transaction, then posts uid and master CSN pairs back and returns the fetched list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SaleItem
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

class FindAllActiveLiveLoadHelper(
    val repo: SaleItemDao_Repo
) : suspend (String) -> kotlin.collections.List<com.mineza.lib.db.entities.SaleItem>{

    override suspend fun invoke(endpointToTry: String): kotlin.collections.List<com.mineza.lib.db.entities.SaleItem> {
        val _httpClient = repo._httpClient
        val _result0 = _httpClient.get<kotlin.collections.List<com.mineza.lib.db.entities.SaleItem>> {

    url {
                takeFrom(endpointToTry)
                // Appends to the path taken from endpointToTry, so any path it already holds stays
                // as a prefix.
                encodedPath += "${repo._dbPath}/SaleItemDao/findAllActiveLive"
            }
            doorNodeAndVersionHeaders(repo._repo)
            header("x-nid", repo._clientId)
    }
        // Local rows are replaced only after the request returns, inside a transaction.
        repo._db.doorWithTransaction {
            repo._syncHelper.`_replaceSaleItem`(_result0)
        }
        // An empty result sends no acknowledgement.
        if(_result0.isNotEmpty()) {
             // Acknowledge the received entities back to the server
             val entityUidsAndMasterCsns_1= _result0.map {
                        EntityAck(it.saleItemUid, it.saleItemMCSN.toInt())
                    }
            _httpClient.postEntityAck(
                    entityUidsAndMasterCsns = entityUidsAndMasterCsns_1,
                    endpoint = repo._endpoint,
                    dbName = "${repo._dbPath}/SaleItemDao/_ackSaleItemReceived",
                    nodeAndVersionProvider = repo._repo
            )
            
        }
        return _result0
        
    }
}
