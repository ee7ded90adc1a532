/*
 * Applies the same eight-parameter binding as the single-record update to each record in the list,
 * reusing one statement and committing once at the end.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import java.sql.PreparedStatement

class ClazzLogAttendanceRecordDaoJdbcUpdateList(private val entityList: List<ClazzLogAttendanceRecord>) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        // Turning autocommit off groups every update in the loop into one transaction.
        stmt.getConnection().setAutoCommit(false)
        for(entity in entityList){ 
            stmt.setLong(1, entity.clazzLogAttendanceRecordClazzLogUid)
            stmt.setLong(2, entity.clazzLogAttendanceRecordPersonUid)
            stmt.setInt(3, entity.attendanceStatus)
            stmt.setLong(4, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
            stmt.setLong(5, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
            stmt.setInt(6, entity.clazzLogAttendanceRecordLastChangedBy)
            stmt.setLong(7, entity.clazzLogAttendanceRecordLastChangedTime)
            stmt.setLong(8, entity.clazzLogAttendanceRecordUid)
            stmt.executeUpdate()
         }
        // An empty list commits nothing, and if any update throws, this commit is never reached.
        stmt.getConnection().commit()
    }
}
