/*
 * Acts as a SaleItemDao that holds another SaleItemDao and, method by method, either forwards the
 * call or refuses it. It keeps no state of its own, so every result, including paging factories
 * and live data, comes straight from the wrapped instance. A refused call throws before the
 * wrapped DAO is touched.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItemWithProduct

/**
 * Wraps a SaleItemDao so that single-entity modifications are rejected, while reads and
 * list operations are passed through to the wrapped DAO.
 */
class SaleItemDao_DbSyncableReadOnlyWrapper(private val _dao: SaleItemDao):SaleItemDao() {
    /**
     * This is refused even though it takes only a uid, so deactivating a sale item through this
     * wrapper throws IllegalStateException instead of returning a changed-row count.
     */
    override suspend fun deactivateSaleFromSaleItem(saleItemUid: Long):Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    override suspend fun updateAsync(entity: SaleItem):Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    /**
     * The paging factory is the wrapped DAO's own object, so pages load with whatever query that
     * DAO runs.
     */
    override fun findAllBySale(saleUid: Long):DataSource.Factory<Int, SaleItemWithProduct> {
        return _dao.findAllBySale(saleUid)
    }
    
    override suspend fun findAllBySaleListAsList(saleUid: Long):List<SaleItemWithProduct> {
        return _dao.findAllBySaleListAsList(saleUid)
    }
    
    override fun findTotalBySaleLive(saleUid: Long):DoorLiveData<Long> {
        return _dao.findTotalBySaleLive(saleUid)
    }
    
    override suspend fun findTotalBySale(saleUid: Long):Long {
        return _dao.findTotalBySale(saleUid)
    }
    
    override suspend fun findWithProductByUidAsync(uid: Long, leUid: Long):SaleItemWithProduct? {
        return _dao.findWithProductByUidAsync(uid, leUid)
    }
    
    override fun findAllActiveLive():DoorLiveData<List<SaleItem>> {
        return _dao.findAllActiveLive()
    }
    
    override fun findWithProductByUidLive(uid: Long, leUid: Long):DoorLiveData<SaleItemWithProduct?> {
        return _dao.findWithProductByUidLive(uid, leUid)
    }
    
    override fun insert(entity: SaleItem):Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    override suspend fun insertAsync(entity: SaleItem):Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    /**
     * List inserts and updates, both sync and async, are forwarded unchanged, so code that must
     * write sale items through this wrapper has to pass them as a list, even a list of one.
     */
    override fun insertList(entityList: List<SaleItem>) {
        _dao.insertList(entityList)
    }
    
    override fun updateList(entityList: List<SaleItem>) {
        _dao.updateList(entityList)
    }
    
    override fun update(entity: SaleItem) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
    
    override suspend fun insertListAsync(entityList: List<SaleItem>) {
        _dao.insertListAsync(entityList)
    }
    
    override suspend fun updateListAsync(entityList: List<SaleItem>) {
        _dao.updateListAsync(entityList)
    }
    
}
