/*
 * Wraps another SaleDeliveryDao and stands in for it. Every query, and every list insert or
 * update, is forwarded unchanged to _dao. Each single-entity write throws IllegalStateException
 * before it reaches _dao. Code holding this wrapper can therefore still read deliveries and write
 * batches, but cannot change one SaleDelivery at a time.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItemWithProduct

/**
 * This is a wrapper around the SaleDeliveryDao function. It makes the syncable SaleDelivery
 * entity read-only for single-entity inserts and updates, which throw. Reads and list
 * inserts and updates are passed through to the wrapped DAO.
 */
public class SaleDeliveryDao_DbSyncableReadOnlyWrapper(
    private val _dao: SaleDeliveryDao
)
    : SaleDeliveryDao() {


    /**
     * Throws instead of returning an updated-row count, so the call never reaches _dao.
     */
    override suspend fun updateAsync(entity: SaleDelivery): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Returns the wrapped DAO's paging factory itself, without wrapping it.
     */
    override fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SaleDelivery> {
        return _dao.findAllBySale(saleUid)
    }

    override suspend fun findAllBySaleAsList(saleUid: Long): List<SaleDelivery> {
        return _dao.findAllBySaleAsList(saleUid)
    }

    override suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long): List<Product> {
        return _dao.findAllProductsInThisDelivery(saleDeliveryUid)
    }

    override suspend fun findByUidAsync(uid: Long): SaleDelivery? {
        return _dao.findByUidAsync(uid)
    }

    override suspend fun findAllSaleItemsByDelivery(saleUid: Long): List<SaleItemWithProduct> {
        return _dao.findAllSaleItemsByDelivery(saleUid)
    }

    /**
     * Deactivating counts as a modification too, so it throws like the single-entity insert and
     * update methods.
     */
    override suspend fun deactivateSaleFromSaleDelivery(saleDeliveryUid: Long): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: SaleDelivery): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: SaleDelivery): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List writes are the open path through this wrapper. This method, updateList, insertListAsync
     * and updateListAsync all delegate directly to _dao.
     */
    override fun insertList(entityList: List<SaleDelivery>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<SaleDelivery>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: SaleDelivery) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertListAsync(entityList: List<SaleDelivery>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<SaleDelivery>) {
        _dao.updateListAsync(entityList)
    }

}
