package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A person with an inventory item they hold and the stock selected from it.
 */
@Serializable
open class PersonWithInventoryItemAndStock : Person() {

    @Embedded
    var inventoryItem: InventoryItem? = null

    var stock: Int = 0

    var selectedStock: Int = 0
}
