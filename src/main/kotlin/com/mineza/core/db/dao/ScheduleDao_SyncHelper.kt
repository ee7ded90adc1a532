package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.Schedule_trk

/**
 * Stores rows of Schedule that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ScheduleDao_SyncHelper {

    suspend fun _replaceSchedule(entityList: List<Schedule>)

    suspend fun _replaceSchedule_trk(entityTrackerList: List<Schedule_trk>)
}
