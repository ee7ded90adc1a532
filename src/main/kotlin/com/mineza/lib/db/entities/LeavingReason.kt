/*
 * Room entity for one LeavingReason row holding a nullable title beside its key and
 * change-tracking columns; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the LeavingReason table.
 */
@Entity
@Serializable
open class LeavingReason {

    /**
     * While it is 0, Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var leavingReasonUid: Long = 0L

    var leavingReasonTitle: String? = null

    var leavingReasonMCSN: Long = 0L

    var leavingReasonCSN: Long = 0L

    var leavingReasonLCB: Int = 0

    var leavingReasonLct: Long = 0L
}
