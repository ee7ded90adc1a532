/*
 * Declares the delivery operations that concrete DAOs implement on top of BaseDao<SaleDelivery>.
 * They include a paged and a list form keyed by a sale uid, lookups that return products or sale
 * items, an update and a deactivation that both return an Int, and suspend list writes.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItemWithProduct

/**
 * The SaleDeliveryDao queries; SaleDeliveryDao_JdbcKt runs them on JDBC.
 */
abstract class SaleDeliveryDao : BaseDao<SaleDelivery> {

    abstract suspend fun updateAsync(entity: SaleDelivery): Int

    /**
     * Paged form for list screens; findAllBySaleAsList takes the same uid and returns its list in
     * one suspend call.
     */
    abstract fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SaleDelivery>

    abstract suspend fun findAllBySaleAsList(saleUid: Long): List<SaleDelivery>

    abstract suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long): List<Product>

    abstract suspend fun findByUidAsync(uid: Long): SaleDelivery?

    abstract suspend fun findAllSaleItemsByDelivery(saleUid: Long): List<SaleItemWithProduct>

    /**
     * Returns an Int, as updateAsync does.
     */
    abstract suspend fun deactivateSaleFromSaleDelivery(saleDeliveryUid: Long): Int

    abstract suspend fun insertListAsync(entityList: List<SaleDelivery>)

    abstract suspend fun updateListAsync(entityList: List<SaleDelivery>)

}
