/*
 * Room entity for one Sale row with title, dates, person and customer uids, state flags, discount
 * and signature; SaleListDetail extends it and embeds the customer Person.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Sale table.
 */
@Entity
@Serializable
open class Sale {

    @PrimaryKey(autoGenerate = true)
    var saleUid: Long = 0L

    var saleTitle: String? = null

    var saleActive: Boolean = false

    var saleLocationUid: Long = 0L

    var saleCreationDate: Long = 0L

    var saleDueDate: Long = 0L

    var saleLastUpdateDate: Long = 0L

    var salePersonUid: Long = 0L

    var saleNotes: String? = null

    /**
     * saleDone, saleCancelled, salePreOrder and salePaymentDone are separate Booleans, each false
     * by default and set independently.
     */
    var saleDone: Boolean = false

    var saleCancelled: Boolean = false

    var salePreOrder: Boolean = false

    var salePaymentDone: Boolean = false

    var saleDiscount: Long = 0L

    var saleSignature: String? = null

    var saleCustomerUid: Long = 0L

    var saleMCSN: Long = 0L

    var saleLCSN: Long = 0L

    var saleLCB: Int = 0
}
