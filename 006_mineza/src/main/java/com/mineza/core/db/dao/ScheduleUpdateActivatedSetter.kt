/*
 * Suspending callback that binds an active flag, change time and schedule uid to parameters one to
 * three of a prepared statement, then runs the update asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class ScheduleUpdateActivatedSetter(private val active: Boolean,
    private val changeTime: Long, private val scheduleUid: Long) :
    suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setBoolean(1, active)
        _stmt.setLong(2, changeTime)
        _stmt.setLong(3, scheduleUid)
        _stmt.executeUpdateAsyncKmp()
    }

}
