/*
 * A Category table row whose key Room generates when it is inserted as 0. Every text column may be
 * null and starts that way.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Category table: a product category, named in three languages.
 */
@Entity
@Serializable
open class Category {

    @PrimaryKey(autoGenerate = true)
    var categoryUid: Long = 0L

    var categoryName: String? = null

    var categoryNameDari: String? = null

    var categoryDescDari: String? = null

    var categoryNamePashto: String? = null

    var categoryDescPashto: String? = null

    var categoryDesc: String? = null

    var categoryDateAdded: Long = 0L

    var categoryPersonAdded: Long = 0L

    var categoryPictureUid: Long = 0L

    /**
     * Defaults to false, so a row built without setting this is inactive.
     */
    var categoryActive: Boolean = false

    var categoryMCSN: Long = 0L

    var categoryLCSN: Long = 0L

    var categoryLCB: Int = 0
}
