package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A class as a list shows it: member counts, teacher names, the last attendance recorded and the viewer's membership.
 */
@Serializable
open class ClazzWithListDisplayDetails : Clazz() {

    @Embedded
    var clazzActiveMember: ClazzMember? = null

    var numStudents: Int = 0

    var numTeachers: Int = 0

    var teacherNames: String? = null

    var lastRecorded: Long = 0L
}
