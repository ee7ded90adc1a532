/*
 * Loads one page of active Schedule rows for a class. It prepares the paged query, lets
 * bindSchedulesStatement bind clazzUid, limit and offset and run it, and returns a copy of the
 * rows collected in the shared ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.Schedule
import kotlin.jvm.internal.Ref

@Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION", "UNCHECKED_CAST")
suspend fun loadSchedulesByClazzUid(_db: DoorDatabase, clazzUid: Long, _limit: Int, _offset: Int): List<Schedule> {
    val _liveResult: Ref.ObjectRef<List<Schedule>> = Ref.ObjectRef<List<Schedule>>()
    // Starts as a mutable ArrayList because SchedulesResultSetReader casts the element to
    // MutableList and appends to it.
    _liveResult.element = ArrayList<Schedule>()
    val _stmtConfig = PreparedStatementConfig("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) LIMIT ? OFFSET ? ", postgreSql = "SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) LIMIT ? OFFSET ? \n")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        bindSchedulesStatement(_stmt, clazzUid, _limit, _offset, _liveResult)
    }
    return (_liveResult.element as List<Schedule>).toList()
}
