/*
 * Binds the new log uid, the change time and the old log uid as parameters one to three, then runs
 * the update and ignores its row count.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

class ClazzLogAttendanceRecordDaoJdbcUpdateRescheduledClazzLogUids(private val newClazzLogUid: Long, private val changedTime: Long, private val oldClazzLogUid: Long) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, newClazzLogUid)
        stmt.setLong(2, changedTime)
        stmt.setLong(3, oldClazzLogUid)
        stmt.executeUpdate()
    }
}
