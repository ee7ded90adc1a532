/*
 * Does the same uid lookup as the blocking version but suspends while the query runs through
 * executeQueryAsyncKmp. The uid is bound to the first placeholder, and at most one row is mapped
 * into a new Schedule. The result is null when the query returns nothing.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Schedule

import java.sql.PreparedStatement

internal suspend fun ScheduleDao_JdbcKt.findByUidAsync(uid: Long,
    _stmt: PreparedStatement): Schedule? {
  var _result: Schedule? = null
  _stmt.setLong(1, uid)
  _stmt.executeQueryAsyncKmp().useResults{_resultSet ->
    if(_resultSet.next()) {
      // Each value is fetched by column name. SQL NULL becomes 0 or false through the JDBC
      // getters, not null.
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
      // Assigned inside the block, so the return below sees it only after useResults has run this
      // lambda.
      _result = _entity
    }
  }
  return _result
}
