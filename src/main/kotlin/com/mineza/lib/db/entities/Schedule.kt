/*
 * Room and kotlinx.serialization model of one schedule row; every column defaults to 0 or false,
 * and Room generates scheduleUid on insert while it is 0.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Schedule table.
 */
@Entity
@Serializable
open class Schedule {

    @PrimaryKey(autoGenerate = true)
    var scheduleUid: Long = 0L

    var sceduleStartTime: Long = 0L

    var scheduleActive: Boolean = false

    var scheduleClazzUid: Long = 0L

    var scheduleDay: Int = 0

    var scheduleEndTime: Long = 0L

    var scheduleFrequency: Int = 0

    var scheduleLastChangedBy: Int = 0

    var scheduleLastChangedTime: Long = 0L

    /**
     * Read by the Schedule sync conversions whenever primary is false.
     */
    var scheduleLocalChangeSeqNum: Long = 0L

    var scheduleMasterChangeSeqNum: Long = 0L

    var scheduleMonth: Int = 0

    var umCalendarUid: Long = 0L
}
