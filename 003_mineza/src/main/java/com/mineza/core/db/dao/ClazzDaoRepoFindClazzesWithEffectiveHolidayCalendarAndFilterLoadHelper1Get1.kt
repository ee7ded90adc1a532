/*
 * Subclassing TypeBase keeps List<ClazzWithHolidayCalendarAndSchool> as a runtime type argument,
 * element type included.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import io.ktor.client.call.TypeBase

class ClazzDaoRepoFindClazzesWithEffectiveHolidayCalendarAndFilterLoadHelper1Get1 :
    TypeBase<List<ClazzWithHolidayCalendarAndSchool >>()
