/*
 * Counts the Schedule rows for one clazz uid whose scheduleActive, cast to an integer, equals 1.
 * It runs a COUNT(*) query through the database's async prepare-and-use helper and returns the
 * value left in a shared IntRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import kotlin.jvm.internal.Ref

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun countActiveSchedules(database: DoorDatabase, clazzUid: Long): Int {
    val liveResult = Ref.IntRef()
    val stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) ", false, 0, 0, "SELECT COUNT(*) FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) \n")
    database.prepareAndUseStatementAsync(stmtConfig, countActiveSchedulesStatement(clazzUid, liveResult))
    // IntRef.element starts at 0, so 0 comes back if the statement callback never stores a count.
    return liveResult.element
}
