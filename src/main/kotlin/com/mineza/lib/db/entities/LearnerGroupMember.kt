/*
 * Room entity for one LearnerGroupMember row linking a person uid to a learner group uid with an
 * Int role.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the LearnerGroupMember table.
 */
@Entity
@Serializable
open class LearnerGroupMember {

    @PrimaryKey(autoGenerate = true)
    var learnerGroupMemberUid: Long = 0L

    var learnerGroupMemberActive: Boolean = false

    var learnerGroupMemberCSN: Long = 0L

    var learnerGroupMemberLCB: Int = 0

    var learnerGroupMemberLct: Long = 0L

    var learnerGroupMemberLgUid: Long = 0L

    var learnerGroupMemberMCSN: Long = 0L

    var learnerGroupMemberPersonUid: Long = 0L

    /**
     * Defaults to 0 until the caller sets a role code.
     */
    var learnerGroupMemberRole: Int = 0
}
