/*
 * Room entity for one row of language-map text, serializable with kotlinx.serialization; the row
 * holds several uid columns beside one text value, and all fields default to zero or null so an
 * empty instance can be built and filled.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the XLangMapEntry table.
 */
@Entity
@Serializable
open class XLangMapEntry {

    /**
     * With autoGenerate set, this is the row's own key, and a value of 0 lets the database assign
     * it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var statementLangMapUid: Long = 0L

    var verbLangMapUid: Long = 0L

    var languageLangMapUid: Long = 0L

    var languageVariantLangMapUid: Long = 0L

    var objectLangMapUid: Long = 0L

    var statementLangMapLcb: Int = 0

    var statementLangMapLct: Long = 0L

    var statementLangMapLocalCsn: Int = 0

    var statementLangMapMasterCsn: Int = 0

    var valueLangMap: String? = null
}
