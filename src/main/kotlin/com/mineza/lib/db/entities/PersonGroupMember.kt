/*
 * Room entity for one PersonGroupMember row linking a person uid to a group uid, with an active
 * flag and change columns; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the PersonGroupMember table.
 */
@Entity
@Serializable
open class PersonGroupMember {

    @PrimaryKey(autoGenerate = true)
    var groupMemberUid: Long = 0L

    var groupMemberActive: Boolean = false

    var groupMemberPersonUid: Long = 0L

    var groupMemberGroupUid: Long = 0L

    var groupMemberMasterCsn: Long = 0L

    var groupMemberLocalCsn: Long = 0L

    var groupMemberLastChangedBy: Int = 0

    var groupMemberLct: Long = 0L
}
