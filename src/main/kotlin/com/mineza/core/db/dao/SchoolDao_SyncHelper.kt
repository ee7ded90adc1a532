package com.mineza.core.db.dao

import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.School_trk
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendar_trk

/**
 * Stores rows of School, HolidayCalendar that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface SchoolDao_SyncHelper {

    suspend fun _replaceSchool(entities: List<School>)

    suspend fun _replaceSchool_trk(trkEntities: List<School_trk>)

    suspend fun _replaceHolidayCalendar(entities: List<HolidayCalendar>)

    suspend fun _replaceHolidayCalendar_trk(trkEntities: List<HolidayCalendar_trk>)
}
