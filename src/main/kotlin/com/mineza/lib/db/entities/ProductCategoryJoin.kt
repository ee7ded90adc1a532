package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ProductCategoryJoin table: a product in a category.
 */
@Entity
@Serializable
open class ProductCategoryJoin {

    @PrimaryKey(autoGenerate = true)
    var productCategoryJoinUid: Long = 0L

    var productCategoryJoinProductUid: Long = 0L

    var productCategoryJoinCategoryUid: Long = 0L

    var productCategoryJoinActive: Boolean = false

    var productCategoryJoinMCSN: Long = 0L

    var productCategoryJoinLCSN: Long = 0L
}
