/*
 * Declares the School reads: lookups by uid or by school code, one of them with its holiday
 * calendar, a permission check, and a list of active schools with member counts and location
 * names, plus an update that reports a count. The other writes the route calls come from BaseDao.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

/**
 * The SchoolDao queries; SchoolDao_JdbcKt runs them on JDBC.
 */
abstract class SchoolDao : BaseDao<School> {

    abstract suspend fun findByUidAsync(schoolUid: Long): School?

    abstract suspend fun findByUidWithHolidayCalendarAsync(uid: Long): SchoolWithHolidayCalendar?

    abstract suspend fun findBySchoolCode(code: String): School?

    abstract suspend fun personHasPermissionWithSchool(accountPersonUid: Long, schoolUid: Long, permission: Long): Boolean

    abstract fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String, personUid: Long, permission: Long, sortOrder: Int): DataSource.Factory<Int,SchoolWithMemberCountAndLocation>

    abstract suspend fun updateAsync(entity: School): Int

}
