/*
 * Extends Product with an expected item count and transaction list for kotlinx serialization.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class ProductDeliveryWithProductAndTransactions : Product() {

    var numItemsExpected: Int = 0

    /**
     * Starts empty, but the nullable type also allows null.
     */
    var transactions: List<PersonWithInventoryItemAndStock>? = listOf()


}
