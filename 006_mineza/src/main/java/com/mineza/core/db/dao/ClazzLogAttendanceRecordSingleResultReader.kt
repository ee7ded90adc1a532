/*
 * Maps the first row of a result set into a ClazzLogAttendanceRecord and hands it back through a
 * shared Ref holder. The caller must read result.element after invoke. When the result set is
 * empty, element is left untouched and keeps whatever the caller put there. Only one row is read,
 * so any further rows are ignored.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class ClazzLogAttendanceRecordSingleResultReader(private val result: Ref.ObjectRef<ClazzLogAttendanceRecord>) :
    ((ResultSet)->Unit) {
  public override fun invoke(resultSet: ResultSet) {
    // next() is called once, so this reader consumes at most one row.
    if(resultSet.next()) {
      val entity = ClazzLogAttendanceRecord()
      entity.apply {
        //create entity from resultset
        val clazzLogAttendanceRecordUid = resultSet.getLong("clazzLogAttendanceRecordUid")
        this.clazzLogAttendanceRecordUid = clazzLogAttendanceRecordUid
        val clazzLogAttendanceRecordClazzLogUid = resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        this.clazzLogAttendanceRecordClazzLogUid = clazzLogAttendanceRecordClazzLogUid
        val clazzLogAttendanceRecordPersonUid = resultSet.getLong("clazzLogAttendanceRecordPersonUid")
        this.clazzLogAttendanceRecordPersonUid = clazzLogAttendanceRecordPersonUid
        val attendanceStatus = resultSet.getInt("attendanceStatus")
        this.attendanceStatus = attendanceStatus
        val clazzLogAttendanceRecordMasterChangeSeqNum = resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        this.clazzLogAttendanceRecordMasterChangeSeqNum = clazzLogAttendanceRecordMasterChangeSeqNum
        val clazzLogAttendanceRecordLocalChangeSeqNum = resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        this.clazzLogAttendanceRecordLocalChangeSeqNum = clazzLogAttendanceRecordLocalChangeSeqNum
        val clazzLogAttendanceRecordLastChangedBy = resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        this.clazzLogAttendanceRecordLastChangedBy = clazzLogAttendanceRecordLastChangedBy
        val clazzLogAttendanceRecordLastChangedTime = resultSet.getLong("clazzLogAttendanceRecordLastChangedTime")
        this.clazzLogAttendanceRecordLastChangedTime = clazzLogAttendanceRecordLastChangedTime

      }
      // The holder is set only after every field is filled, so the caller never sees a partly
      // built entity.
      result.element = entity
    }
  }
}
