/*
 * Extends Person with four kotlinx-serializable integer inventory counters, each starting at zero.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class PersonWithInventory: Person() {
    var inventoryCount = 0
    var inventoryCountDeliveredTotal = 0
    var inventoryCountDelivered = 0
    var inventorySelected = 0
}
