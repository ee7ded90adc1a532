/*
 * Looks up one Schedule by uid on the calling thread, using a statement the caller prepared with
 * the uid as its first parameter. The blocking executeQuery runs the query. Only the first row of
 * the result is mapped into a new Schedule, and null is returned when no row comes back.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Schedule

import java.sql.PreparedStatement

internal fun ScheduleDao_JdbcKt.findByUid(uid: Long, _stmt: PreparedStatement): Schedule? {
  var _result: Schedule? = null
  _stmt.setLong(1, uid)
  _stmt.executeQuery().useResults{_resultSet ->
    if(_resultSet.next()) {
      // Read by column name. SQL NULL values arrive as 0 or false, because that is what the JDBC
      // getters return.
      val scheduleUid = _resultSet.getLong("scheduleUid")
      val sceduleStartTime = _resultSet.getLong("sceduleStartTime")
      val scheduleEndTime = _resultSet.getLong("scheduleEndTime")
      val scheduleDay = _resultSet.getInt("scheduleDay")
      val scheduleMonth = _resultSet.getInt("scheduleMonth")
      val scheduleFrequency = _resultSet.getInt("scheduleFrequency")
      val umCalendarUid = _resultSet.getLong("umCalendarUid")
      val scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
      val scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
      val scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
      val scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
      val scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
      val scheduleActive = _resultSet.getBoolean("scheduleActive")
      val _entity = Schedule()
      _entity.scheduleUid = scheduleUid
      _entity.sceduleStartTime = sceduleStartTime
      _entity.scheduleEndTime = scheduleEndTime
      _entity.scheduleDay = scheduleDay
      _entity.scheduleMonth = scheduleMonth
      _entity.scheduleFrequency = scheduleFrequency
      _entity.umCalendarUid = umCalendarUid
      _entity.scheduleClazzUid = scheduleClazzUid
      _entity.scheduleMasterChangeSeqNum = scheduleMasterChangeSeqNum
      _entity.scheduleLocalChangeSeqNum = scheduleLocalChangeSeqNum
      _entity.scheduleLastChangedBy = scheduleLastChangedBy
      _entity.scheduleLastChangedTime = scheduleLastChangedTime
      _entity.scheduleActive = scheduleActive
      _result = _entity
    }
  }
  // Null here means no row matched. A failing query throws from executeQuery instead of reaching
  // this line.
  return _result
}
