/*
 * Room entity for one selectable option of a field, tied through customFieldValueOptionFieldUid,
 * with a name, an icon string, a message id and an active flag. Every column carries the
 * customFieldValueOption prefix, so it can sit beside CustomFieldValue columns in one row without
 * a clash.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the CustomFieldValueOption table.
 */
@Entity
@Serializable
open class CustomFieldValueOption {

    @PrimaryKey(autoGenerate = true)
    var customFieldValueOptionUid: Long = 0L

    var customFieldValueOptionActive: Boolean = false

    var customFieldValueOptionFieldUid: Long = 0L

    var customFieldValueOptionIcon: String? = null

    var customFieldValueOptionLCB: Int = 0

    var customFieldValueOptionLCSN: Long = 0L

    var customFieldValueOptionMCSN: Long = 0L

    var customFieldValueOptionMessageId: Int = 0

    var customFieldValueOptionName: String? = null
}
