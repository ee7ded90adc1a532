/*
 * Room entity for one Product row with default, Dari and Pashto names and descriptions, a price, a
 * picture uid and change columns; ProductWithInventoryCount extends it and SaleItemWithProduct
 * embeds it.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Product table.
 */
@Entity
@Serializable
open class Product {

    @PrimaryKey(autoGenerate = true)
    var productUid: Long = 0L

    var productName: String? = null

    var productNameDari: String? = null

    var productDescDari: String? = null

    var productNamePashto: String? = null

    var productDescPashto: String? = null

    var productDesc: String? = null

    var productDateAdded: Long = 0L

    var productPersonAdded: Long = 0L

    var productPictureUid: Long = 0L

    var productActive: Boolean = false

    /**
     * A Float, so prices carry binary rounding; 0.1f, for example, is not exactly 0.1.
     */
    var productBasePrice: Float = 0f

    var productMCSN: Long = 0L

    var productLCSN: Long = 0L

    var productLCB: Int = 0
}
