package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk

/**
 * Stores rows of ClazzLogAttendanceRecord, Person that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ClazzLogAttendanceRecordDao_SyncHelper {

    suspend fun _replaceClazzLogAttendanceRecord(entityList: List<ClazzLogAttendanceRecord>)

    suspend fun _replaceClazzLogAttendanceRecord_trk(entityTrackerList: List<ClazzLogAttendanceRecord_trk>)

    suspend fun _replacePerson(entityList: List<Person>)

    suspend fun _replacePerson_trk(entityTrackerList: List<Person_trk>)
}
