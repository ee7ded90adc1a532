/*
 * Subclasses TypeBase with SchoolWithHolidayCalendar as its argument, keeping that generic type
 * readable after erasure.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SchoolWithHolidayCalendar

import io.ktor.client.call.TypeBase

class SchoolDaoRepoSchoolWithHolidayCalendarType: TypeBase<SchoolWithHolidayCalendar>()
