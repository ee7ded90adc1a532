/*
 * Declares the sale item operations on top of BaseDao<SaleItem>. Totals by sale come in a live and
 * a suspend form, and items with their product come in a paged, list, single, live single and live
 * list form. The two single lookups take leUid along with the uid. Suspend list inserts and
 * updates sit beside BaseDao's own list inserts and updates.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItemWithProduct

/**
 * The SaleItemDao queries; SaleItemDao_JdbcKt runs them on JDBC.
 */
abstract class SaleItemDao : BaseDao<SaleItem> {

    abstract suspend fun deactivateSaleFromSaleItem(saleItemUid: Long): Int

    abstract suspend fun updateAsync(entity: SaleItem): Int

    abstract fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SaleItemWithProduct>

    abstract suspend fun findAllBySaleListAsList(saleUid: Long): List<SaleItemWithProduct>

    /**
     * A DoorLiveData that observers follow for updates, whereas findTotalBySale returns a single
     * value.
     */
    abstract fun findTotalBySaleLive(saleUid: Long): DoorLiveData<Long>

    abstract suspend fun findTotalBySale(saleUid: Long): Long

    abstract suspend fun findWithProductByUidAsync(uid: Long, leUid: Long): SaleItemWithProduct?

    abstract fun findAllActiveLive(): DoorLiveData<List<SaleItem>>

    /**
     * Live counterpart of findWithProductByUidAsync with the same two arguments; its value may be
     * null.
     */
    abstract fun findWithProductByUidLive(uid: Long, leUid: Long): DoorLiveData<SaleItemWithProduct?>

    abstract suspend fun insertListAsync(entityList: List<SaleItem>)

    abstract suspend fun updateListAsync(entityList: List<SaleItem>)

}
