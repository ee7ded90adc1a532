package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Language table.
 */
@Entity
@Serializable
open class Language {

    @PrimaryKey(autoGenerate = true)
    var langUid: Long = 0L

    var name: String? = null

    var iso_639_1_standard: String? = null

    var iso_639_2_standard: String? = null

    var iso_639_3_standard: String? = null

    var Language_Type: String? = null

    var languageActive: Boolean = false

    var langLocalChangeSeqNum: Long = 0L

    var langMasterChangeSeqNum: Long = 0L

    var langLastChangedBy: Int = 0

    var langLct: Long = 0L

    /** The same column as [Language_Type], under the other name the generated code uses. */
    var language_Type: String?
        @JvmName("getLanguageTypeAlias") get() = Language_Type
        @JvmName("setLanguageTypeAlias") set(value) { Language_Type = value }
}
