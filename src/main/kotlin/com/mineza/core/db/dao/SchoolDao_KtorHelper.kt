package com.mineza.core.db.dao

import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

/**
 * The queries of SchoolDao that the server runs for a client node (`clientId`): [SchoolDao_KtorHelperMaster]
 * on the primary database, [SchoolDao_KtorHelperLocal] on a local one.
 */
interface SchoolDao_KtorHelper {

    suspend fun findByUidAsync(schoolUid: Long, clientId: Int): School?

    suspend fun findByUidWithHolidayCalendarAsync(uid: Long, clientId: Int): SchoolWithHolidayCalendar?

    suspend fun findBySchoolCode(code: String, clientId: Int): School?

    fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String, personUid: Long, permission: Long, sortOrder: Int, offset: Int, limit: Int, clientId: Int): List<SchoolWithMemberCountAndLocation>
}
