package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * Small helper class used for some room queries that join the School entity and HolidayCalendar
 * entities
 */
@Serializable
class SchoolWithHolidayCalendar : School() {

    /**
     * Room fills this from the joined row; null when every calendar column is null.
     */
    @Embedded
    var holidayCalendar: HolidayCalendar? = null

}
