/*
 * Room entity holding one pair of uids, cacjContentUid and cacjAssignmentUid, per row. The @Entity
 * declares no foreign keys or indices, so Room checks neither value against another table.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzAssignmentContentJoin table.
 */
@Entity
@Serializable
open class ClazzAssignmentContentJoin {

    @PrimaryKey(autoGenerate = true)
    var cacjUid: Long = 0L

    var cacjContentUid: Long = 0L

    var cacjAssignmentUid: Long = 0L

    var cacjActive: Boolean = false

    var cacjMCSN: Long = 0L

    var cacjLCSN: Long = 0L

    var cacjLCB: Int = 0

    var cacjLct: Long = 0L
}
