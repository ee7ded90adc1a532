package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A row of a product's inventory transaction list.
 */
@Serializable
open class InventoryTransactionDetail
