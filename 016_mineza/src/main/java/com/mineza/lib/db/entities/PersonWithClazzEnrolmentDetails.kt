/*
 * Extends Person with four serializable fields, all defaulting to zero, for attendance, join and
 * leave dates, and enrolment role.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class PersonWithClazzEnrolmentDetails: Person() {
    var attendance: Float = 0.0f
    var earliestJoinDate: Long = 0
    var latestDateLeft: Long = 0
    var enrolmentRole: Int = 0
}
