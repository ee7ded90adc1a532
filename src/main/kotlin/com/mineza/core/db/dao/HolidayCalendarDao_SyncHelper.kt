package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendar_trk

/**
 * Stores rows of HolidayCalendar that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface HolidayCalendarDao_SyncHelper {

    suspend fun _replaceHolidayCalendar(entities: List<HolidayCalendar>)

    suspend fun _replaceHolidayCalendar_trk(trkEntities: List<HolidayCalendar_trk>)
}
