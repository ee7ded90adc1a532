/*
 * Room entity for one InventoryItem row: a quantity of a product tied by uid to sale, delivery and
 * sale item rows; PersonWithInventoryItemAndStock embeds it.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the InventoryItem table.
 */
@Entity
@Serializable
open class InventoryItem {

    @PrimaryKey(autoGenerate = true)
    var inventoryItemUid: Long = 0L

    var inventoryItemProductUid: Long = 0L

    var inventoryItemLeUid: Long = 0L

    var inventoryItemWeUid: Long = 0L

    var inventoryItemDateAdded: Long = 0L

    var inventoryItemActive: Boolean = false

    var inventoryItemSaleUid: Long = 0L

    var inventoryItemSaleDeliveryUid: Long = 0L

    var inventoryItemSaleItemUid: Long = 0L

    /**
     * A Long, while SaleItem.saleItemQuantity is an Int, so moving values between the two needs a
     * conversion.
     */
    var inventoryItemQuantity: Long = 0L

    var inventoryItemMCSN: Long = 0L

    var inventoryItemLCSN: Long = 0L

    var inventoryItemLCB: Int = 0
}
