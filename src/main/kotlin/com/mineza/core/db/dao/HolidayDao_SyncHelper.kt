package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.Holiday_trk

/**
 * Stores rows of Holiday that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface HolidayDao_SyncHelper {

    suspend fun _replaceHoliday(entityList: List<Holiday>)

    suspend fun _replaceHoliday_trk(entityTrackerList: List<Holiday_trk>)
}
