package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the InventoryTransaction table: a sale item's stock delivered (or not yet), with the
 * change sequence numbers and last changer that sync reads.
 */
@Entity
@Serializable
open class InventoryTransaction {

    @PrimaryKey(autoGenerate = true)
    var inventoryTransactionUid: Long = 0L

    var inventoryTransactionSaleItemUid: Long = 0L

    var inventoryTransactionSaleDeliveryUid: Long = 0L

    var inventoryTransactionActive: Boolean = false

    var inventoryTransactionMCSN: Long = 0L

    var inventoryTransactionLCSN: Long = 0L

    var inventoryTransactionLCB: Int = 0
}
