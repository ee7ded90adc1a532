package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A HolidayCalendar but with the number of entries on this calendar
 */
@Serializable
class HolidayCalendarWithNumEntries: HolidayCalendar() {

    /**
     * Defaults to 0, so decoding succeeds when the count is absent.
     */
    var numEntries: Int = 0

}
