/*
 * Subclasses TypeBase with the fixed type argument List<HolidayCalendar>.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar

import io.ktor.client.call.TypeBase

class FindAllHolidaysLiveDataHolidayListType: TypeBase<List<HolidayCalendar>>() {

}
