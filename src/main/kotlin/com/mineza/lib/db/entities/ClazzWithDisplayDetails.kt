package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A class with its school, holiday calendar and numbers of students and teachers.
 */
@Serializable
open class ClazzWithDisplayDetails : Clazz() {

    @Embedded
    var clazzSchool: School? = null

    @Embedded
    var clazzHolidayCalendar: HolidayCalendar? = null

    var numStudents: Int = 0

    var numTeachers: Int = 0
}
