/*
 * Fetches the sale items of one sale, each with its product, from a remote endpoint, stores them
 * locally and acknowledges receipt. The GET builds its URL with FindAllBySaleUrlBlock, adds node,
 * version and client headers, and sends saleUid as a query parameter. Products are replaced before
 * sale items, and each non-empty list is then acknowledged by uid and MCSN to repo._endpoint.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SaleItemWithProduct
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

class SaleItemLoadHelper(private val repo: SaleItemDao_Repo, private val saleUid: Long) {

    suspend operator fun invoke(endpointToTry: String): List<SaleItemWithProduct> {
        val response = repo._httpClient.get<List<SaleItemWithProduct>> {
            url(FindAllBySaleUrlBlock(endpointToTry,repo))
            doorNodeAndVersionHeaders(repo._repo)
            header("x-nid", repo._clientId)
            parameter("saleUid", saleUid)
        }

        val saleItemsFetched = response
        // Skips items without a product, so three items where one lacks a product yield two
        // products.
        val fetchedProducts = saleItemsFetched.mapNotNull { it.saleItemProduct }
        // Both replacements run in one transaction, so products and sale items are written
        // together.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceProduct(fetchedProducts)
            repo._syncHelper._replaceSaleItem(saleItemsFetched)
        }

        // An empty fetch sends no acknowledgement requests.
        if(fetchedProducts.isNotEmpty())
            repo._httpClient.postEntityAck(
                fetchedProducts.map { EntityAck(it.productUid, it.productMCSN.toInt()) },
                repo._endpoint, "${repo._dbPath}/SaleItemDao/_ackProductReceived", repo._repo)
        if(saleItemsFetched.isNotEmpty())
            repo._httpClient.postEntityAck(
                saleItemsFetched.map { EntityAck(it.saleItemUid, it.saleItemMCSN.toInt()) },
                repo._endpoint, "${repo._dbPath}/SaleItemDao/_ackSaleItemReceived", repo._repo)

        return saleItemsFetched
    }
}
