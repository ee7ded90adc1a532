/*
 * Room and kotlinx.serialization model of one scheduled check row; checkParameters and checkUuid
 * start null, every other column starts at 0, and Room generates scheduledCheckUid on insert while
 * it is 0.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ScheduledCheck table.
 */
@Entity
@Serializable
open class ScheduledCheck {

    @PrimaryKey(autoGenerate = true)
    var scheduledCheckUid: Long = 0L

    var checkParameters: String? = null

    var checkTime: Long = 0L

    var checkType: Int = 0

    var checkUuid: String? = null

    var scClazzLogUid: Long = 0L

    var scheduledCheckLastChangedBy: Int = 0

    var scheduledCheckLocalCsn: Long = 0L

    var scheduledCheckMasterCsn: Long = 0L
}
