/*
 * Room entity for one enrolment row, tying clazzEnrolmentPersonUid to clazzEnrolmentClazzUid with
 * dates, role, outcome and attendance. No unique index is declared, so one person can have several
 * rows for one class.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzEnrolment table.
 */
@Entity
@Serializable
open class ClazzEnrolment {

    @PrimaryKey(autoGenerate = true)
    var clazzEnrolmentUid: Long = 0L

    var clazzEnrolmentPersonUid: Long = 0L

    var clazzEnrolmentClazzUid: Long = 0L

    var clazzEnrolmentDateJoined: Long = 0L

    var clazzEnrolmentDateLeft: Long = 0L

    /**
     * Role and outcome are plain Ints, and this class puts no bound on their values.
     */
    var clazzEnrolmentRole: Int = 0

    var clazzEnrolmentAttendancePercentage: Float = 0f

    var clazzEnrolmentActive: Boolean = false

    var clazzEnrolmentLeavingReasonUid: Long = 0L

    var clazzEnrolmentOutcome: Int = 0

    var clazzEnrolmentLocalChangeSeqNum: Long = 0L

    var clazzEnrolmentMasterChangeSeqNum: Long = 0L

    var clazzEnrolmentLastChangedBy: Int = 0

    var clazzEnrolmentLct: Long = 0L
}
