/*
 * Room entity for one attendance mark, naming a clazz log, a clazz member and a person. It is open
 * so ClazzLogAttendanceRecordWithPerson can extend it with an embedded Person in the same row.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzLogAttendanceRecord table.
 */
@Entity
@Serializable
open class ClazzLogAttendanceRecord {

    @PrimaryKey(autoGenerate = true)
    var clazzLogAttendanceRecordUid: Long = 0L

    var clazzLogAttendanceRecordClazzLogUid: Long = 0L

    var clazzLogAttendanceRecordClazzMemberUid: Long = 0L

    var attendanceStatus: Int = 0

    var clazzLogAttendanceRecordMasterChangeSeqNum: Long = 0L

    var clazzLogAttendanceRecordLocalChangeSeqNum: Long = 0L

    var clazzLogAttendanceRecordLastChangedBy: Int = 0

    var clazzLogAttendanceRecordLastChangedTime: Long = 0L

    var clazzLogAttendanceRecordPersonUid: Long = 0L
}
