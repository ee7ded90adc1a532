/*
 * Holds only the wrapped DAO. It forwards getAllWeWithNewInventoryItem, getStockListByProduct,
 * getStockAndDeliveryListByProduct and getProductTransactionDetail to it with the same arguments.
 * updateSaleDeliveryOnInventoryItems, insert, insertAsync and update throw IllegalStateException
 * without touching the wrapped DAO.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.InventoryTransactionDetail
import com.mineza.lib.db.entities.PersonWithInventoryCount
import com.mineza.lib.db.entities.PersonWithInventoryItemAndStock

/**
 * Wraps a InventoryItemDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes and updates by query throw an IllegalStateException.
 */
class InventoryItemDao_DbSyncableReadOnlyWrapper(private val _dao: InventoryItemDao) : InventoryItemDao() {

    override suspend fun getAllWeWithNewInventoryItem(leUid: Long, productUid: Long): List<PersonWithInventoryItemAndStock> {
        return _dao.getAllWeWithNewInventoryItem(leUid, productUid)
    }

    override fun getStockListByProduct(productUid: Long, leUid: Long): DataSource.Factory<Int, PersonWithInventoryCount> {
        return _dao.getStockListByProduct(productUid, leUid)
    }

    override suspend fun getStockAndDeliveryListByProduct(productUid: Long, leUid: Long, saleDeliveryUid: Long): List<PersonWithInventoryItemAndStock> {
        return _dao.getStockAndDeliveryListByProduct(productUid, leUid, saleDeliveryUid)
    }

    override fun getProductTransactionDetail(productUid: Long, leUid: Long): DataSource.Factory<Int, InventoryTransactionDetail> {
        return _dao.getProductTransactionDetail(productUid, leUid)
    }

    /**
     * Throws before any SQL runs, so no row changes and no count is returned. Callers get the
     * exception, never 0.
     */
    override suspend fun updateSaleDeliveryOnInventoryItems(productUid: Long, leUid: Long, weUid: Long, saleDeliveryUid: Long, saleUid: Long, count: Long): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: InventoryItem): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: InventoryItem): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * insertList and updateList forward the list as given, including an empty one. List writes
     * therefore reach the database while single-entity writes throw.
     */
    override fun insertList(entityList: List<InventoryItem>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<InventoryItem>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: InventoryItem) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
