/*
 * Room DAO queries that read active SaleDelivery rows, by sale or by uid, and the products linked
 * to a delivery through InventoryItem, each trimmed to what one client still needs. Every query
 * wraps its base SELECT in an outer filter. A clientId of 0 passes all rows. Any other id keeps a
 * row only if two things hold: its LCSN column is above the highest csn in the matching _trk table
 * for that client and entity with rx set, and its LCB column is not that client.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItemWithProduct

/**
 * Implements SaleDeliveryDao_KtorHelper with every change comparison reading an LCSN column; the
 * Master class below uses the same SQL with MCSN columns.
 */
@Dao
abstract class SaleDeliveryDao_KtorHelperLocal : SaleDeliveryDao_KtorHelper  {

    /**
     * LIMIT and OFFSET apply after the client filter, so a page counts only rows that pass it.
     * Example: with no SaleDelivery_trk row for client 5, COALESCE yields 0, so a row with
     * saleDeliveryLCSN 3 and saleDeliveryLCB 2 is returned; once client 5 has csn 3 recorded with
     * rx, that row is not.
     */
    @Query("SELECT * FROM (\n \n                    SELECT SaleDelivery.* FROM SaleDelivery \n                    WHERE SaleDelivery.saleDeliverySaleUid = :saleUid \n                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1\n                    \n                \n) AS SaleDelivery WHERE (( :clientId = 0 OR saleDeliveryLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != :clientId)) LIMIT :limit OFFSET :offset")
    abstract override fun findAllBySale(saleUid: Long, offset: Int, limit: Int, clientId: Int): List<SaleDelivery>

    /**
     * Same active and client conditions as findAllBySale but without paging, so every matching row
     * comes back in one list.
     */
    @Query("SELECT * FROM (\n \n                    SELECT SaleDelivery.* FROM SaleDelivery \n                    WHERE SaleDelivery.saleDeliverySaleUid = :saleUid \n                        AND CAST(SaleDelivery.saleDeliveryActive AS INTEGER) = 1\n                    \n                \n) AS SaleDelivery WHERE (( :clientId = 0 OR saleDeliveryLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != :clientId))")
    abstract override suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int): List<SaleDelivery>

    /**
     * The LEFT JOIN keeps inventory items whose product is missing. For a nonzero clientId, their
     * null productLCSN makes the comparison unknown, so those rows drop out. Each active item
     * yields its own row, so a product held by several items appears several times.
     */
    @Query("SELECT * FROM (\n\n        SELECT Product.* FROM InventoryItem\n        LEFt JOIN Product ON Product.productUid = InventoryItem.inventoryItemProductUid\n         WHERE InventoryItem.inventoryItemSaleDeliveryUid = :saleDeliveryUid\n         AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n    \n) AS Product WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = :clientId \nAND epk = \nProduct.productUid \nAND rx), 0) \nAND productLCB != :clientId))")
    abstract override suspend fun findAllProductsInThisDelivery(saleDeliveryUid: Long, clientId: Int): List<Product>

    /**
     * Returns null when no active delivery has this uid or when the client filter removes it.
     */
    @Query("SELECT * FROM (\n\n        SELECT * FROM SaleDelivery WHERE saleDeliveryUid = :uid \n        AND CAST(saleDeliveryActive AS INTEGER) = 1\n    \n) AS SaleDelivery WHERE (( :clientId = 0 OR saleDeliveryLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleDelivery_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleDelivery.saleDeliveryUid \nAND rx), 0) \nAND saleDeliveryLCB != :clientId))")
    abstract override suspend fun findByUidAsync(uid: Long, clientId: Int): SaleDelivery?

    @Query("SELECT * FROM (\n\n        SELECT SaleItem.*, Product.*, 0 as deliveredCount FROM SaleItem \n        LEFT JOIN Product ON Product.productUid = SaleItem.saleItemProductUid\n        WHERE SaleItem.saleItemSaleUid = :saleUid \n        \n        \n    \n) AS SaleItemWithProduct WHERE (( :clientId = 0 OR productLCSN > COALESCE((SELECT \nMAX(csn) FROM Product_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleItemWithProduct.productUid \nAND rx), 0) \nAND productLCB != :clientId) OR ( :clientId = 0 OR saleItemLCSN > COALESCE((SELECT \nMAX(csn) FROM SaleItem_trk  \nWHERE  clientId = :clientId \nAND epk = \nSaleItemWithProduct.saleItemUid \nAND rx), 0) \nAND saleItemLCB != :clientId))")
    abstract override suspend fun findAllSaleItemsByDelivery(saleUid: Long, clientId: Int): List<SaleItemWithProduct>

}
