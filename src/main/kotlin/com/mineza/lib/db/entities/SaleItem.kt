/*
 * Room entity for one SaleItem row: a product's quantity and price within a sale, with producer,
 * currency, discount, dates and flags; SaleItemWithProduct extends it.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the SaleItem table.
 */
@Entity
@Serializable
open class SaleItem {

    @PrimaryKey(autoGenerate = true)
    var saleItemUid: Long = 0L

    var saleItemSaleUid: Long = 0L

    var saleItemProducerUid: Long = 0L

    var saleItemProductUid: Long = 0L

    var saleItemQuantity: Int = 0

    /**
     * A Float price per piece beside an Int quantity; no line total is stored, so callers compute
     * it, e.g. 3 pieces at 2.5f give 7.5f.
     */
    var saleItemPricePerPiece: Float = 0f

    var saleItemCurrency: String? = null

    var saleItemSold: Boolean = false

    var saleItemPreorder: Boolean = false

    var saleItemDiscount: Float = 0f

    var saleItemActive: Boolean = false

    var saleItemCreationDate: Long = 0L

    var saleItemDueDate: Long = 0L

    var saleItemSignature: String? = null

    var saleItemMCSN: Long = 0L

    var saleItemLCSN: Long = 0L

    var saleItemLCB: Int = 0
}
