/*
 * Adds a holiday calendar and school that Room fills from the same row as the Clazz.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ClazzWithHolidayCalendarAndSchool : Clazz() {

    @Embedded
    var holidayCalendar: HolidayCalendar? = null
    /**
     * Room leaves this null when all of its columns are null.
     */
    @Embedded
    var school: School? = null

}
