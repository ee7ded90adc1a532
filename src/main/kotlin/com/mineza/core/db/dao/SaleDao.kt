/*
 * Extends BaseDao<Sale> with an async update, a lookup of one sale with its customer and location,
 * and two paged lists keyed by leUid, filter and searchText; SaleDao_Repo and
 * SaleDao_DbSyncableReadOnlyWrapper override every member.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.PersonWithSaleInfo
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleListDetail
import com.mineza.lib.db.entities.SaleWithCustomerAndLocation

/**
 * The SaleDao queries; SaleDao_JdbcKt runs them on JDBC.
 */
abstract class SaleDao : BaseDao<Sale> {

    /**
     * Returns an Int, unlike BaseDao's update, which the overrides declare with no result.
     */
    abstract suspend fun updateAsync(entity: Sale): Int

    abstract suspend fun findWithCustomerAndLocationByUidAsync(uid: Long): SaleWithCustomerAndLocation?

    abstract fun findAllSales(leUid: Long, filter: Int, searchText: String): DataSource.Factory<Int, SaleListDetail>

    abstract fun findAllPersonWithSaleInfo(leUid: Long, filter: Int, searchText: String): DataSource.Factory<Int, PersonWithSaleInfo>

}
