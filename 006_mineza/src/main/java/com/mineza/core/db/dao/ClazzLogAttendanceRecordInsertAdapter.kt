/*
 * Builds the insert statement for attendance records for SQLite or Postgres and binds a record's
 * fields to it. makeSql and bindPreparedStmtToEntity must agree on order, since the eight
 * placeholders are bound by position in the same order as the column list. Any other database type
 * throws an IllegalArgumentException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import java.sql.PreparedStatement

class ClazzLogAttendanceRecordInsertAdapter(database: DoorDatabase) : EntityInsertionAdapter<ClazzLogAttendanceRecord>(database) {
  public override fun makeSql(returnsId: Boolean): String {
    return when(dbType) {
      // The SQLite form has no RETURNING clause, so returnsId has no effect on this text.
      DoorDbType.SQLITE -> "INSERT INTO ClazzLogAttendanceRecord (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordPersonUid, attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"

      // If the bound uid is null, COALESCE takes the next value from the uid sequence. RETURNING
      // is appended only when returnsId is true.
      DoorDbType.POSTGRES -> "INSERT INTO ClazzLogAttendanceRecord (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordPersonUid, attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime) VALUES(COALESCE(?,nextval('ClazzLogAttendanceRecord_clazzLogAttendanceRecordUid_seq')), ?, ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING clazzLogAttendanceRecordUid" else ""}"

      else -> throw IllegalArgumentException("Unsupported db type")
    }
  }

  public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLogAttendanceRecord) {
    // A uid of 0 counts as unset and is bound as SQL NULL. On Postgres this lets the sequence
    // choose the key, while any non-zero uid is inserted as given.
    if(entity.clazzLogAttendanceRecordUid == 0L) {
      stmt.setObject(1, null)
    }else {
      stmt.setLong(1, entity.clazzLogAttendanceRecordUid)
    }
    stmt.setLong(2, entity.clazzLogAttendanceRecordClazzLogUid)
    stmt.setLong(3, entity.clazzLogAttendanceRecordPersonUid)
    stmt.setInt(4, entity.attendanceStatus)
    stmt.setLong(5, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
    stmt.setLong(6, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
    stmt.setInt(7, entity.clazzLogAttendanceRecordLastChangedBy)
    stmt.setLong(8, entity.clazzLogAttendanceRecordLastChangedTime)
  }
}
