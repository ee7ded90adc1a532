/*
 * Room entity for one LearnerGroup row with a name, description, active flag and change columns;
 * also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the LearnerGroup table.
 */
@Entity
@Serializable
open class LearnerGroup {

    /**
     * Room assigns this key on insert while it is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var learnerGroupUid: Long = 0L

    var learnerGroupName: String? = null

    var learnerGroupDescription: String? = null

    var learnerGroupActive: Boolean = false

    var learnerGroupMCSN: Long = 0L

    var learnerGroupCSN: Long = 0L

    var learnerGroupLCB: Int = 0

    var learnerGroupLct: Long = 0L
}
