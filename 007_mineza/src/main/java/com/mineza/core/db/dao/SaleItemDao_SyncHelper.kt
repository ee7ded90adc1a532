package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.Product_trk
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItem_trk

/**
 * DAO to send any given list of entities (e.g. from JSON POST payload) to the
 * database as upserts. These methods are called by the repository when entities are received
 */
@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
interface SaleItemDao_SyncHelper {
    /**
     * Writes the given entities as upserts; the _trk methods do the same for tracker rows.
     */
    suspend fun _replaceProduct(entityList: List<Product>)

    suspend fun _replaceProduct_trk(entityTrackerList: List<Product_trk>)


    suspend fun _replaceSaleItem(entityList: List<SaleItem>)

    suspend fun _replaceSaleItem_trk(entityTrackerList: List<SaleItem_trk>)
}
