/*
 * Room entity for one class log row: its class, date, done and cancelled flags, and counts of
 * present, absent and partial attendance.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzLog table.
 */
@Entity
@Serializable
open class ClazzLog {

    @PrimaryKey(autoGenerate = true)
    var clazzLogUid: Long = 0L

    var clazzLogClazzUid: Long = 0L

    var logDate: Long = 0L

    var timeRecorded: Long = 0L

    var clazzLogDone: Boolean = false

    var cancellationNote: String? = null

    var clazzLogCancelled: Boolean = false

    /**
     * These three counts are stored columns. Nothing in this class recomputes them from
     * ClazzLogAttendanceRecord rows, so they hold whatever was last written.
     */
    var clazzLogNumPresent: Int = 0

    var clazzLogNumAbsent: Int = 0

    var clazzLogNumPartial: Int = 0

    var clazzLogScheduleUid: Long = 0L

    var clazzLogStatusFlag: Int = 0

    var clazzLogMSQN: Long = 0L

    var clazzLogLCSN: Long = 0L

    var clazzLogLCB: Int = 0

    var clazzLogLastChangedTime: Long = 0L
}
