/*
 * Room entity for one stored value, holding a field uid, an entity uid, a text value and an option
 * uid column.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the CustomFieldValue table.
 */
@Entity
@Serializable
open class CustomFieldValue {

    @PrimaryKey(autoGenerate = true)
    var customFieldValueUid: Long = 0L

    /**
     * This has the same name as CustomField.customFieldLct, so a POJO embedding both without a
     * prefix would hold a duplicate column, which Room rejects.
     */
    var customFieldLct: Long = 0L

    var customFieldValueCustomFieldValueOptionUid: Long = 0L

    var customFieldValueEntityUid: Long = 0L

    var customFieldValueFieldUid: Long = 0L

    var customFieldValueLCB: Int = 0

    var customFieldValueLCSN: Long = 0L

    var customFieldValueMCSN: Long = 0L

    var customFieldValueValue: String? = null
}
