/*
 * Subclasses TypeBase so that HolidayCalendar's generic type can be captured at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import io.ktor.client.call.TypeBase

class FindByUidHolidayCalendarType: TypeBase<HolidayCalendar>()
