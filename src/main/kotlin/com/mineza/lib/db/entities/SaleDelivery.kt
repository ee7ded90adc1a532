/*
 * Room entity for one SaleDelivery row: a delivery for a sale uid with a person uid, a date, a
 * signature and change columns; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the SaleDelivery table.
 */
@Entity
@Serializable
open class SaleDelivery {

    @PrimaryKey(autoGenerate = true)
    var saleDeliveryUid: Long = 0L

    var saleDeliverySaleUid: Long = 0L

    var saleDeliverySignature: String? = null

    var saleDeliveryPersonUid: Long = 0L

    var saleDeliveryDate: Long = 0L

    var saleDeliveryActive: Boolean = false

    var saleDeliveryMCSN: Long = 0L

    var saleDeliveryLCSN: Long = 0L

    var saleDeliveryLCB: Int = 0
}
