/*
 * Declares suspend methods that each take a whole list of SaleDelivery, Product or SaleItem
 * entities, or of the matching _trk type, so an implementer receives rows in batches rather than
 * one at a time.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.Product_trk
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleDelivery_trk
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItem_trk

interface SaleDeliveryDao_SyncHelper {

    suspend fun _replaceSaleDelivery(entityList: List<SaleDelivery>)

    suspend fun _replaceSaleDelivery_trk(entityTrackerList: List<SaleDelivery_trk>)

    suspend fun _replaceProduct(entityList: List<Product>)

    suspend fun _replaceProduct_trk(entityTrackerList: List<Product_trk>)

    suspend fun _replaceSaleItem(entityList: List<SaleItem>)

    suspend fun _replaceSaleItem_trk(entityTrackerList: List<SaleItem_trk>)
}
