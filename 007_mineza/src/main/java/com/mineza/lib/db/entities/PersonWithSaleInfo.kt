/*
 * Adds serializable sale fields to Person: a Long total, nullable product text, and picture uid.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class PersonWithSaleInfo: Person() {

    var totalSale: Long = 0L
    var topProducts: String? = null
    var personPictureUid: Long = 0

}
