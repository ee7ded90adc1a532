/*
 * Builds a dialect-specific INSERT for Schedule rows and binds a Schedule's thirteen fields to its
 * placeholders. makeSql chooses the SQL by dbType, and bindPreparedStmtToEntity must fill the
 * parameters in the column order that the SQL lists.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Schedule
import java.sql.PreparedStatement

class ScheduleInsertionAdapter(db: DoorDatabase): EntityInsertionAdapter<Schedule>(db) {
    override fun makeSql(returnsId: Boolean): String {
        val sql = when(dbType) {
            DoorDbType.SQLITE -> "INSERT INTO Schedule (scheduleUid, sceduleStartTime, scheduleEndTime, scheduleDay, scheduleMonth, scheduleFrequency, umCalendarUid, scheduleClazzUid, scheduleMasterChangeSeqNum, scheduleLocalChangeSeqNum, scheduleLastChangedBy, scheduleLastChangedTime, scheduleActive) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // On Postgres, a null uid makes COALESCE take the next sequence value. RETURNING
            // scheduleUid is appended only when returnsId is true.
            DoorDbType.POSTGRES -> "INSERT INTO Schedule (scheduleUid, sceduleStartTime, scheduleEndTime, scheduleDay, scheduleMonth, scheduleFrequency, umCalendarUid, scheduleClazzUid, scheduleMasterChangeSeqNum, scheduleLocalChangeSeqNum, scheduleLastChangedBy, scheduleLastChangedTime, scheduleActive) VALUES(COALESCE(?,nextval('Schedule_scheduleUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) " RETURNING scheduleUid" else ""
    else -> throw IllegalArgumentException("Unsupported db type")
        }

        return sql
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Schedule) {
                    // A uid of 0 is bound as SQL null so that the Postgres COALESCE can assign
                    // one; for example, uid 0 becomes null, while uid 42 stays 42.
                    if(entity.scheduleUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.scheduleUid)}
        // Positions 2 through 13 follow the column list in makeSql one to one.
        stmt.setLong(2, entity.sceduleStartTime)
        stmt.setLong(3, entity.scheduleEndTime)
        stmt.setInt(4, entity.scheduleDay)
        stmt.setInt(5, entity.scheduleMonth)
        stmt.setInt(6, entity.scheduleFrequency)
        stmt.setLong(7, entity.umCalendarUid)
        stmt.setLong(8, entity.scheduleClazzUid)
        stmt.setLong(9, entity.scheduleMasterChangeSeqNum)
        stmt.setLong(10, entity.scheduleLocalChangeSeqNum)
        stmt.setInt(11, entity.scheduleLastChangedBy)
        stmt.setLong(12, entity.scheduleLastChangedTime)
        stmt.setBoolean(13, entity.scheduleActive)    }
}
