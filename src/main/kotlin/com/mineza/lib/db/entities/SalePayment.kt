package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the SalePayment table: an amount paid towards a sale.
 */
@Entity
@Serializable
open class SalePayment {

    @PrimaryKey(autoGenerate = true)
    var salePaymentUid: Long = 0L

    var salePaymentPaidDate: Long = 0L

    /**
     * A Long amount, while SaleItem prices are Float, so any total that mixes the two needs a
     * conversion.
     */
    var salePaymentPaidAmount: Long = 0L

    var salePaymentCurrency: String? = null

    var salePaymentSaleUid: Long = 0L

    var salePaymentDone: Boolean = false

    var salePaymentActive: Boolean = false

    var salePaymentMCSN: Long = 0L

    var salePaymentLCSN: Long = 0L

    var salePaymentLCB: Int = 0
}
