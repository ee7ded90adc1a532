/*
 * Room entity for one PersonGroup row: a named group with an Int flag and change columns; also
 * kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the PersonGroup table.
 */
@Entity
@Serializable
open class PersonGroup {

    /**
     * While it is 0, Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var groupUid: Long = 0L

    var groupMasterCsn: Long = 0L

    var groupLocalCsn: Long = 0L

    var groupLastChangedBy: Int = 0

    var groupName: String? = null

    var groupActive: Boolean = false

    var personGroupFlag: Int = 0

    var groupLct: Long = 0L
}
