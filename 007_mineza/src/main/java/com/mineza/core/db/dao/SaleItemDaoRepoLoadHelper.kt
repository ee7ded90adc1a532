/*
 * Fetches one sale item with its product from a remote endpoint, saves both locally, then
 * acknowledges them to the server. The caller passes the endpoint to try, while uid and leUid are
 * fixed when the helper is built. The HTTP client, database path, headers and sync helper all come
 * from repo. The result is null when the request yields nothing.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SaleItemWithProduct
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class SaleItemDaoRepoLoadHelper(private val repo: SaleItemDao_Repo, private val uid: Long, private val leUid: Long) {
    public suspend operator fun invoke(_endpointToTry: String): SaleItemWithProduct? {
        val _resp = repo._httpClient.getOrNull<SaleItemWithProduct> {
            url {
                takeFrom(_endpointToTry)
                encodedPath = "${encodedPath}${repo._dbPath}/SaleItemDao/findWithProductByUid"
            }
            doorNodeAndVersionHeaders(repo._repo)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
            parameter("leUid", leUid)
        }

        // The product nested in the response is stored and acknowledged separately from the sale
        // item.
        val _respSaleItemProduct = _resp?.saleItemProduct
        // The whole response is passed to _replaceSaleItem below, so SaleItemWithProduct is stored
        // as a SaleItem row.
        val _respSaleItem = _resp

        // Store the received entities locally in one transaction
        repo._db.doorWithTransaction {
            if(_respSaleItemProduct != null) {
                repo._syncHelper._replaceProduct(listOf(_respSaleItemProduct))

            }

            if(_respSaleItem != null) {
                repo._syncHelper._replaceSaleItem(listOf(_respSaleItem))

            }
        }

        // Acknowledgements are posted only after the local transaction has finished.
        if(_respSaleItemProduct != null) {
            val _ackList = listOf(_respSaleItemProduct).map {
                EntityAck(it.productUid, it.productMCSN.toInt())
            }
            // Acks go to repo._endpoint, not to _endpointToTry.
            repo._httpClient.postEntityAck(_ackList, repo._endpoint, "${repo._dbPath}/SaleItemDao/_ackProductReceived",
                repo._repo)

        }

        if(_respSaleItem != null) {
            val _ackList = listOf(_respSaleItem).map {
                EntityAck(it.saleItemUid, it.saleItemMCSN.toInt())
            }
            repo._httpClient.postEntityAck(_ackList, repo._endpoint, "${repo._dbPath}/SaleItemDao/_ackSaleItemReceived",
                repo._repo)

        }

        return _resp
    }

}
