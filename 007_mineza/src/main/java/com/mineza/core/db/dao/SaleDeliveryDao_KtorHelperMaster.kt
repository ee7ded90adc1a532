/*
 * Room DAO queries of the same shape as the Local helper: they read active SaleDelivery rows by
 * sale or by uid, and the products attached to a delivery via InventoryItem, filtered for one
 * client. For a nonzero clientId, a row survives only if its MCSN column is above the largest csn
 * in the entity's _trk table for that client with rx set, which counts as 0 when there is none.
 * Its LCB column must also differ from clientId. A clientId of 0 switches the filter off, because
 * that OR branch is true for every row.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItemWithProduct

/**
 * Implements SaleDeliveryDao_KtorHelper; unlike the Local class, each change comparison reads an
 * MCSN column, while the exclusion check still reads the LCB column.
 */
@Dao
abstract class SaleDeliveryDao_KtorHelperMaster : SaleDeliveryDao_KtorHelper  {

    /**
     * Paging happens after filtering. Example: for client 4 with MAX(csn) 10 in SaleDelivery_trk,
     * a delivery with saleDeliveryMCSN 12 and saleDeliveryLCB 1 is returned. A delivery with
     * saleDeliveryMCSN 10, or one whose saleDeliveryLCB is 4, is not.
     */
    @Query("SELECT * FROM (\n \n                    SELECT SaleDelivery.* FROM SaleDelivery \n                    WHERE SaleDelivery.saleDeliverySaleUid = :saleUid \n                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1\n                    \n                \n) AS SaleDelivery WHERE (( :clientId = 0 OR saleDeliveryMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != :clientId)) LIMIT :limit OFFSET :offset")
    abstract override fun findAllBySale(saleUid: Long, offset: Int, limit: Int, clientId: Int): List<SaleDelivery>

    /**
     * Unpaged form of findAllBySale with the same active and client conditions.
     */
    @Query("SELECT * FROM (\n \n                    SELECT SaleDelivery.* FROM SaleDelivery \n                    WHERE SaleDelivery.saleDeliverySaleUid = :saleUid \n                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1\n                    \n                \n) AS SaleDelivery WHERE (( :clientId = 0 OR saleDeliveryMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != :clientId))")
    abstract override suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int): List<SaleDelivery>

    /**
     * Products come through active InventoryItem rows tied to this delivery. With a nonzero
     * clientId, items lacking a Product row fail the productMCSN comparison and are left out.
     */
    @Query("SELECT * FROM (\n\n        SELECT Product.* FROM InventoryItem\n        LEFt JOIN Product ON Product.productUid = InventoryItem.inventoryItemProductUid\n         WHERE InventoryItem.inventoryItemSaleDeliveryUid = :saleDeliveryUid\n         AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n    \n) AS Product WHERE (( :clientId = 0 OR productMCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = :clientId \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != :clientId))")
    abstract override suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long, clientId: Int): List<Product>

    /**
     * Yields null if the uid is missing or inactive, or if the row is filtered out for this
     * client.
     */
    @Query("SELECT * FROM (\n\n        SELECT * FROM SaleDelivery WHERE saleDeliveryUid = :uid \n        AND CAST(saleDeliveryActive AS INTEGER) = 1\n    \n) AS SaleDelivery WHERE (( :clientId = 0 OR saleDeliveryMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != :clientId))")
    abstract override suspend fun findByUidAsync(uid: Long, clientId: Int): SaleDelivery?

    @Query("SELECT * FROM (\n\n        SELECT SaleItem.*, Product.*, 0 as deliveredCount FROM SaleItem \n        LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n        WHERE SaleItem.saleItemSaleUid = :saleUid \n        \n        \n    \n) AS SaleItemWithProduct WHERE (( :clientId = 0 OR productMCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleItemWithProduct.productUid \nAND rx), 0) \nAND productLCB != :clientId) OR ( :clientId = 0 OR saleItemMCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleItemWithProduct.saleItemUid \nAND rx), 0) \nAND saleItemLCB != :clientId))")
    abstract override suspend fun findAllSaleItemsByDelivery(saleUid: Long, clientId: Int): List<SaleItemWithProduct>

}
