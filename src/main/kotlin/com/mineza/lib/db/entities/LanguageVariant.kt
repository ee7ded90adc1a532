/*
 * Room entity for one LanguageVariant row, also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the LanguageVariant table.
 */
@Entity
@Serializable
open class LanguageVariant {

    @PrimaryKey(autoGenerate = true)
    var langVariantUid: Long = 0L

    var langUid: Long = 0L

    var countryCode: String? = null

    /**
     * The column is named plainly name, as in Language, so a query joining both tables must
     * qualify it.
     */
    var name: String? = null

    var langVariantLocalChangeSeqNum: Long = 0L

    var langVariantMasterChangeSeqNum: Long = 0L

    var langVariantLastChangedBy: Int = 0
}
