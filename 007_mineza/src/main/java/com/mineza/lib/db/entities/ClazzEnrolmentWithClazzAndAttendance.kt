package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * Class Enrolement with total class attendance.
 */
@Serializable
class ClazzEnrolmentWithClazzAndAttendance : ClazzEnrolmentWithClazz() {
    /**
     * Starts at zero, so an enrolment without attendance data reads 0.
     */
    var attendance: Float = 0.toFloat()
}
