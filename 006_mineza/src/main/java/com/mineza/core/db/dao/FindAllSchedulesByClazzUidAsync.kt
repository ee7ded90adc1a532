/*
 * Loads every Schedule row returned by a caller-prepared query keyed on one class uid, suspending
 * while the query runs. The uid is bound to the first placeholder, then each row is read column by
 * column, copied onto a fresh Schedule and appended to a list in row order. An empty result set
 * yields an empty list rather than null.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Schedule

import java.sql.PreparedStatement

internal suspend fun ScheduleDao_JdbcKt.findAllSchedulesByClazzUidAsync(clazzUid: Long,
    _stmt: PreparedStatement): List<Schedule> {
  // Only the useResults block assigns this, so the non-null assertion at the end depends on that
  // block having run.
  var _result: List<Schedule>? = null
  _stmt.setLong(1, clazzUid)
  _stmt.executeQueryAsyncKmp().useResults{_resultSet ->
    val _liveList = mutableListOf<Schedule>()
    while(_resultSet.next()) {
      // Columns are read by name, and JDBC getters return 0 or false for SQL NULL, so a null
      // column comes back here as zero or false.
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
      _liveList.add(_entity)
    }
    // toList copies the working list into a read-only list, so later changes to the working list
    // cannot reach the caller.
    _result = _liveList.toList()
  }
  return _result!!
}
