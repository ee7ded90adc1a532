package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A person with the counts of the inventory they hold and have delivered.
 */
@Serializable
open class PersonWithInventoryCount : Person() {

    var inventoryCount: Int = 0

    var inventoryCountDeliveredTotal: Int = 0

    var inventoryCountDelivered: Int = 0

    var inventorySelected: Int = 0
}
