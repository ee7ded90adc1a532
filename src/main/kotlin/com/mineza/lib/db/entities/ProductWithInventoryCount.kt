package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A product with the stock its active inventory items hold.
 */
@Serializable
open class ProductWithInventoryCount : Product() {

    var stock: Int = 0
}
