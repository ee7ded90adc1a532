package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A sale as a sale list shows it.
 */
@Serializable
open class SaleListDetail : Sale()
