package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A sale with its customer and its location.
 */
@Serializable
open class SaleWithCustomerAndLocation : Sale() {

    @Embedded
    var person: Person? = null

    @Embedded
    var location: Location? = null
}
