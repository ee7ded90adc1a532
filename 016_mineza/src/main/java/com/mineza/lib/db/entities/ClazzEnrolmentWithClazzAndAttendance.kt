package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * Class enrolment together with its class and an attendance value
 */
@Serializable
class ClazzEnrolmentWithClazzAndAttendance : ClazzEnrolmentWithClazz() {

    /**
     * Stays 0 when the serialized input omits this field.
     */
    var attendance: Float = 0f

}
