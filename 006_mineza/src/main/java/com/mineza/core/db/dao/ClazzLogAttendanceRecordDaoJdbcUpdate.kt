/*
 * Writes one attendance record by binding seven data fields in order, then its uid as the eighth
 * parameter, and returns the row count that executeUpdate reports.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import java.sql.PreparedStatement

class ClazzLogAttendanceRecordDaoJdbcUpdate(private val entity: ClazzLogAttendanceRecord) : (PreparedStatement) -> Int {
    override fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, entity.clazzLogAttendanceRecordClazzLogUid)
        stmt.setLong(2, entity.clazzLogAttendanceRecordPersonUid)
        stmt.setInt(3, entity.attendanceStatus)
        stmt.setLong(4, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
        stmt.setLong(5, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
        stmt.setInt(6, entity.clazzLogAttendanceRecordLastChangedBy)
        stmt.setLong(7, entity.clazzLogAttendanceRecordLastChangedTime)
        // The order of the bindings must match the placeholder order in the SQL text, and the uid
        // is the last one.
        stmt.setLong(8, entity.clazzLogAttendanceRecordUid)
        return stmt.executeUpdate()
    }
}
