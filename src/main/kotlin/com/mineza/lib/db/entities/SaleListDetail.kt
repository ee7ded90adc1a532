package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A sale as a sale list shows it.
 */
@Serializable
open class SaleListDetail : Sale() {

    /** The sale's customer, which `SaleDaoRepoFindAllSalesLoadHelper` stores with the sale. */
    @Embedded
    var customer: Person? = null
}
