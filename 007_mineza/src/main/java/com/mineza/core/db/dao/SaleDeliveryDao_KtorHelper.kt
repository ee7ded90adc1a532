/*
 * Declares the same read queries that SaleDeliveryDao exposes, each with an extra clientId
 * argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItemWithProduct

public interface SaleDeliveryDao_KtorHelper {
    
    /**
     * Takes an explicit offset and limit and returns a plain List page, where SaleDeliveryDao's
     * findAllBySale returns a paging DataSource.Factory.
     */
    public fun findAllBySale(saleUid: Long, offset: Int, limit: Int,
            clientId: Int): List<SaleDelivery>
    
    public suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int):
            List<SaleDelivery>
    
    public suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long, clientId: Int):
            List<Product>
    
    public suspend fun findByUidAsync(uid: Long, clientId: Int): SaleDelivery?
    
    public suspend fun findAllSaleItemsByDelivery(saleUid: Long, clientId: Int):
            List<SaleItemWithProduct>
    
}
