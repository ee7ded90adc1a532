/*
 * Room entity for one Role row with a name and a Long rolePermissions; EntityRoleWithNameAndRole
 * embeds it beside EntityRole's columns.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Role table.
 */
@Entity
@Serializable
open class Role {

    @PrimaryKey(autoGenerate = true)
    var roleUid: Long = 0L

    var roleActive: Boolean = false

    var roleLastChangedBy: Int = 0

    var roleLct: Long = 0L

    var roleLocalCsn: Long = 0L

    var roleMasterCsn: Long = 0L

    var roleName: String? = null

    var rolePermissions: Long = 0L
}
