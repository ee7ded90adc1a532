package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ScopedGrant table: the permission bits that a person group holds on one entity
 * (table id and uid; -2 and -2 for all).
 */
@Entity
@Serializable
open class ScopedGrant {

    @PrimaryKey(autoGenerate = true)
    var sgUid: Long = 0L

    var sgPcsn: Long = 0L

    var sgLcsn: Long = 0L

    var sgLcb: Int = 0

    var sgLct: Long = 0L

    var sgTableId: Int = 0

    var sgEntityUid: Long = 0L

    var sgPermissions: Long = 0L

    var sgGroupUid: Long = 0L

    var sgIndex: Int = 0

    var sgFlags: Int = 0
}
