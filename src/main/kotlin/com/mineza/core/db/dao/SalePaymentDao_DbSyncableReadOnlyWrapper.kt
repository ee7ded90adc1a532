/*
 * Guards a SalePaymentDao so that callers can read and write whole lists, while every single-row
 * write throws. Each read returns whatever the wrapped _dao returns, with nothing changed or kept
 * here.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.SalePayment

/**
 * Wraps a SalePaymentDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes and updates by query throw an IllegalStateException.
 */
class SalePaymentDao_DbSyncableReadOnlyWrapper(private val _dao: SalePaymentDao) : SalePaymentDao() {

    /**
     * Throws before touching _dao, so nothing is written. The same message comes from
     * deactivateSaleFromSalePayment, insert, insertAsync and update.
     */
    override suspend fun updateAsync(entity: SalePayment): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findByUidAsync(uid: Long): SalePayment? {
        return _dao.findByUidAsync(uid)
    }

    override fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SalePayment> {
        return _dao.findAllBySale(saleUid)
    }

    override suspend fun findAllBySaleAsList(saleUid: Long): List<SalePayment> {
        return _dao.findAllBySaleAsList(saleUid)
    }

    override suspend fun findTotalBySale(saleUid: Long): Long {
        return _dao.findTotalBySale(saleUid)
    }

    /**
     * Even this query-based write, which only clears a payment's sale uid in the JDBC DAO, is
     * refused here.
     */
    override suspend fun deactivateSaleFromSalePayment(salePaymentUid: Long): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List inserts and updates, plain and suspend, are the only writes passed to _dao, unchanged
     * and including an empty list.
     */
    override suspend fun insertListAsync(entityList: List<SalePayment>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<SalePayment>) {
        _dao.updateListAsync(entityList)
    }

    override fun insert(entity: SalePayment): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: SalePayment): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<SalePayment>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<SalePayment>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: SalePayment) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
