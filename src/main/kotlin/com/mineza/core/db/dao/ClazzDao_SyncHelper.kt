package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.Clazz_trk
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendar_trk
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.School_trk

/**
 * Stores rows that ClazzDao's queries bring from the server (classes, their schools, holiday
 * calendars and the viewer's memberships), and the trackers of what was sent and received
 * (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ClazzDao_SyncHelper {

    suspend fun _replaceClazz(entityList: List<Clazz>)

    suspend fun _replaceClazz_trk(entityTrackerList: List<Clazz_trk>)

    suspend fun _replaceSchool(entityList: List<School>)

    suspend fun _replaceSchool_trk(entityTrackerList: List<School_trk>)

    suspend fun _replaceHolidayCalendar(entityList: List<HolidayCalendar>)

    suspend fun _replaceHolidayCalendar_trk(entityTrackerList: List<HolidayCalendar_trk>)

    suspend fun _replaceClazzMember(entityList: List<ClazzMember>)

    suspend fun _replaceClazzMember_trk(entityTrackerList: List<ClazzMember_trk>)
}
