/*
 * Adds a serializable attendance figure to an enrolment-with-class record.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class ClazzEnrolmentWithClazzAndAttendance: ClazzEnrolmentWithClazz(){
    /**
     * Starts at zero unless set.
     */
    var attendance: Float = 0.0f
}
