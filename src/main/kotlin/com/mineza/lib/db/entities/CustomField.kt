/*
 * Room entity defining one custom field: its names, label message id, icon, click action, type,
 * entity type, input type, default value and active flag. CustomFieldValue and
 * CustomFieldValueOption each hold a field uid column that can refer to customFieldUid.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the CustomField table.
 */
@Entity
@Serializable
open class CustomField {

    @PrimaryKey(autoGenerate = true)
    var customFieldUid: Long = 0L

    var customFieldName: String? = null

    var customFieldNameAlt: String? = null

    var customFieldLabelMessageID: Int = 0

    var customFieldIcon: String? = null

    var customFieldIconId: Int = 0

    var actionOnClick: String? = null

    var customFieldType: Int = 0

    var customFieldEntityType: Int = 0

    var customFieldActive: Boolean = false

    var customFieldDefaultValue: String? = null

    var customFieldMCSN: Long = 0L

    var customFieldLCSN: Long = 0L

    var customFieldLCB: Int = 0

    var customFieldLct: Long = 0L

    var customFieldInputType: Int = 0
}
