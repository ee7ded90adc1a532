package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A sale item with its product and how many of it have been delivered.
 */
@Serializable
open class SaleItemWithProduct : SaleItem() {

    var deliveredCount: Int = 0

    @Embedded
    var saleItemProduct: Product? = null
}
