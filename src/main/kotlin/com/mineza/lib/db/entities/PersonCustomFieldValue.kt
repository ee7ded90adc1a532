/*
 * Room entity for one PersonCustomFieldValue row: one nullable value text for a person uid and a
 * custom field uid; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the PersonCustomFieldValue table.
 */
@Entity
@Serializable
open class PersonCustomFieldValue {

    @PrimaryKey(autoGenerate = true)
    var personCustomFieldValueUid: Long = 0L

    /**
     * Nullable, so a row can pair a person uid with a field uid and still hold no value.
     */
    var fieldValue: String? = null

    var personCustomFieldValueLastChangedBy: Int = 0

    var personCustomFieldValuePersonUid: Long = 0L

    var personCustomFieldValuePersonCustomFieldUid: Long = 0L

    var personCustomFieldValueMasterChangeSeqNum: Long = 0L

    var personCustomFieldValueLocalChangeSeqNum: Long = 0L
}
