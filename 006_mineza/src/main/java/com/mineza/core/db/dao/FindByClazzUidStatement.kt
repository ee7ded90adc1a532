/*
 * Runs a query for ClazzLog rows, filtered by a class uid and a status value and bounded by limit
 * and offset values, then appends every returned row to the list held in the caller's reference.
 * Each row is read column by column, by name, into local values, which then fill a new ClazzLog.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzLog

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("REDUNDANT_ELSE_IN_WHEN", "UNCHECKED_CAST")
public suspend fun findByClazzUidStatement(_stmt: PreparedStatement,
    clazzUid: Long, excludeStatus: Int, _limit: Int, _offset: Int, _liveResult: Ref.ObjectRef<List<ClazzLog>>): Unit {
  _stmt.setLong(1, clazzUid)
  _stmt.setInt(2, excludeStatus)
  // Positions 3 and 4 carry _limit then _offset, so the SQL text must place those placeholders in
  // that order.
  _stmt.setInt(3, _limit)
  _stmt.setInt(4, _offset)
  _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
      while(_resultSet.next()) {
           // Columns are fetched by name, so their order in the query does not matter, but each of
           // these sixteen names must appear in the result set or JDBC throws SQLException. For
           // SQL NULL, getLong, getInt and getBoolean yield 0 or false, while getString yields
           // null for cancellationNote.
           val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
           val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
           val tmp_logDate = _resultSet.getLong("logDate")
           val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
           val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
           val tmp_cancellationNote = _resultSet.getString("cancellationNote")
           val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
           val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
           val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
           val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
           val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
           val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
           val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
           val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
           val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
           val tmp_clazzLogLastChangedTime = _resultSet.getLong("clazzLogLastChangedTime")
           // Each row builds a fresh ClazzLog, which is then appended to element. Element must be
           // a list that supports add, because the unchecked cast lets an unmodifiable list fail
           // only at add. Any earlier entries stay ahead of the new rows.
           val _entity = ClazzLog().apply {
               clazzLogUid = tmp_clazzLogUid
               clazzLogClazzUid = tmp_clazzLogClazzUid
               logDate = tmp_logDate
               timeRecorded = tmp_timeRecorded
               clazzLogDone = tmp_clazzLogDone
               cancellationNote = tmp_cancellationNote
               clazzLogCancelled = tmp_clazzLogCancelled
               clazzLogNumPresent = tmp_clazzLogNumPresent
               clazzLogNumAbsent = tmp_clazzLogNumAbsent
               clazzLogNumPartial = tmp_clazzLogNumPartial
               clazzLogScheduleUid = tmp_clazzLogScheduleUid
               clazzLogStatusFlag = tmp_clazzLogStatusFlag
               clazzLogMSQN = tmp_clazzLogMSQN
               clazzLogLCSN = tmp_clazzLogLCSN
               clazzLogLCB = tmp_clazzLogLCB
               clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
           }
           (_liveResult.element as MutableList<ClazzLog>).add(_entity)
      }
  }
}
