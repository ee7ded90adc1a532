/*
 * Declares five InventoryItem queries on top of BaseDao's write operations: two suspend list
 * queries, two paged queries returned as DataSource.Factory keyed by Int, and one suspend update
 * that returns an Int.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.InventoryTransactionDetail
import com.mineza.lib.db.entities.PersonWithInventoryCount
import com.mineza.lib.db.entities.PersonWithInventoryItemAndStock

/**
 * The InventoryItemDao queries; InventoryItemDao_JdbcKt runs them on JDBC.
 */
abstract class InventoryItemDao : BaseDao<InventoryItem> {

    abstract suspend fun getAllWeWithNewInventoryItem(leUid: Long, productUid: Long): List<PersonWithInventoryItemAndStock>

    /**
     * Paged here through DataSource.Factory. InventoryItemDao_KtorHelper declares the same name
     * with explicit offset and limit for a client node.
     */
    abstract fun getStockListByProduct(productUid: Long, leUid: Long): DataSource.Factory<Int, PersonWithInventoryCount>

    abstract suspend fun getStockAndDeliveryListByProduct(productUid: Long, leUid: Long, saleDeliveryUid: Long): List<PersonWithInventoryItemAndStock>

    abstract fun getProductTransactionDetail(productUid: Long, leUid: Long): DataSource.Factory<Int, InventoryTransactionDetail>

    abstract suspend fun updateSaleDeliveryOnInventoryItems(productUid: Long, leUid: Long, weUid: Long, saleDeliveryUid: Long, saleUid: Long, count: Long): Int

}
