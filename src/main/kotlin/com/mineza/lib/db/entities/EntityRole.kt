/*
 * Room entity for one EntityRole row, open so EntityRoleWithNameAndRole can extend it and embed a
 * Role beside these er-prefixed columns.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the EntityRole table.
 */
@Entity
@Serializable
open class EntityRole {

    /**
     * Room assigns this key on insert while it is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var erUid: Long = 0L

    var erMasterCsn: Long = 0L

    var erLocalCsn: Long = 0L

    var erLastChangedBy: Int = 0

    var erTableId: Int = 0

    var erEntityUid: Long = 0L

    var erGroupUid: Long = 0L

    var erRoleUid: Long = 0L

    var erActive: Boolean = false
}
