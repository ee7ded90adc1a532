/*
 * Guards a SaleDao that must not write synced Sale rows one at a time: lookups and paged lists
 * come straight from the wrapped DAO with unchanged arguments, while insert, insertAsync, update
 * and updateAsync fail before the wrapped DAO is touched, so no row changes.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.PersonWithSaleInfo
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleListDetail
import com.mineza.lib.db.entities.SaleWithCustomerAndLocation

/**
 * Wraps a SaleDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes throw an IllegalStateException.
 */
class SaleDao_DbSyncableReadOnlyWrapper(private val _dao: SaleDao) : SaleDao() {

    /**
     * Throws at once, so the caller gets no affected-row count.
     */
    override suspend fun updateAsync(entity: Sale): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findWithCustomerAndLocationByUidAsync(uid: Long): SaleWithCustomerAndLocation? {
        return _dao.findWithCustomerAndLocationByUidAsync(uid)
    }

    override fun findAllSales(leUid: Long, filter: Int, searchText: String): DataSource.Factory<Int, SaleListDetail> {
        return _dao.findAllSales(leUid, filter, searchText)
    }

    override fun findAllPersonWithSaleInfo(leUid: Long, filter: Int, searchText: String): DataSource.Factory<Int, PersonWithSaleInfo> {
        return _dao.findAllPersonWithSaleInfo(leUid, filter, searchText)
    }

    override fun insert(entity: Sale): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Sale): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List inserts are not blocked; they reach the wrapped DAO unchanged, unlike insert and
     * insertAsync.
     */
    override fun insertList(entityList: List<Sale>) {
        _dao.insertList(entityList)
    }

    /**
     * Passed through as is, while update and updateAsync throw.
     */
    override fun updateList(entityList: List<Sale>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Sale) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
