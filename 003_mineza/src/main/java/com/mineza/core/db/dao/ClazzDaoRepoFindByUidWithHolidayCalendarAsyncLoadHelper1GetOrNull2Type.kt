/*
 * Subclassing TypeBase keeps ClazzWithHolidayCalendarAndSchool available as a runtime type
 * argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import io.ktor.client.call.TypeBase

class ClazzDaoRepoFindByUidWithHolidayCalendarAsyncLoadHelper1GetOrNull2Type :
    TypeBase<ClazzWithHolidayCalendarAndSchool >()
