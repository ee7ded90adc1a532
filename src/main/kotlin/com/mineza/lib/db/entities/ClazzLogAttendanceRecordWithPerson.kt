package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * An attendance record with the person it is for.
 */
@Serializable
open class ClazzLogAttendanceRecordWithPerson : ClazzLogAttendanceRecord() {

    @Embedded
    var person: Person? = null
}
