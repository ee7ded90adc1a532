/*
 * Binds a class uid, a time window, a status filter and a row limit to a prepared statement the
 * caller supplies. It runs the query through a suspending call and turns each returned row into a
 * new ClazzLog. Each ClazzLog is added to the list held by result, which the caller reads once
 * invoke returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Only invoke reads these values. result.element must already hold a mutable list, because rows
 * are added to it and it is never created here.
 */
public class FindByClazzUidWithinTimeRangeAsyncStatement(
  private val clazzUid: Long,
  private val fromTime: Long,
  private val toTime: Long,
  private val excludeStatusFilter: Int,
  private val limit: Int,
  private val result: Ref.ObjectRef<MutableList<ClazzLog>>
) {
  /**
   * Indices are fixed, so the SQL must list its placeholders as uid, from, to, filter, filter,
   * limit; reordering the SQL means changing these numbers.
   */
  public suspend operator fun invoke(stmt: PreparedStatement): Unit {
    stmt.setLong(1, clazzUid)
    stmt.setLong(2, fromTime)
    stmt.setLong(3, toTime)
    // The exclude filter is bound to two placeholders
    stmt.setInt(4, excludeStatusFilter)
    stmt.setInt(5, excludeStatusFilter)
    stmt.setInt(6, limit)
    // All six values must be bound before this call. This is the suspending counterpart of the
    // plain executeQuery used by the blocking statement class.
    val _stmtResult = stmt.executeQueryAsyncKmp()
    (_stmtResult.useResults{ _result ->
        while(_result.next()) {
            // Columns are looked up by name, so the select list must return each of these names or
            // the read fails; under JDBC, a SQL NULL in a numeric column reads as 0.
            val _tmpClazzLogUid = _result.getLong("clazzLogUid")
            val _tmpClazzLogClazzUid = _result.getLong("clazzLogClazzUid")
            val _tmpLogDate = _result.getLong("logDate")
            val _tmpTimeRecorded = _result.getLong("timeRecorded")
            val _tmpClazzLogDone = _result.getBoolean("clazzLogDone")
            // getString gives null for SQL NULL, so cancellationNote is the one field that can
            // come back null.
            val _tmpCancellationNote = _result.getString("cancellationNote")
            val _tmpClazzLogCancelled = _result.getBoolean("clazzLogCancelled")
            val _tmpClazzLogNumPresent = _result.getInt("clazzLogNumPresent")
            val _tmpClazzLogNumAbsent = _result.getInt("clazzLogNumAbsent")
            val _tmpClazzLogNumPartial = _result.getInt("clazzLogNumPartial")
            val _tmpClazzLogScheduleUid = _result.getLong("clazzLogScheduleUid")
            val _tmpClazzLogStatusFlag = _result.getInt("clazzLogStatusFlag")
            val _tmpClazzLogMSQN = _result.getLong("clazzLogMSQN")
            val _tmpClazzLogLCSN = _result.getLong("clazzLogLCSN")
            val _tmpClazzLogLCB = _result.getInt("clazzLogLCB")
            val _tmpClazzLogLastChangedTime = _result.getLong("clazzLogLastChangedTime")
            val _entity = ClazzLog()
            _entity.clazzLogUid = _tmpClazzLogUid
            _entity.clazzLogClazzUid = _tmpClazzLogClazzUid
            _entity.logDate = _tmpLogDate
            _entity.timeRecorded = _tmpTimeRecorded
            _entity.clazzLogDone = _tmpClazzLogDone
            _entity.cancellationNote = _tmpCancellationNote
            _entity.clazzLogCancelled = _tmpClazzLogCancelled
            _entity.clazzLogNumPresent = _tmpClazzLogNumPresent
            _entity.clazzLogNumAbsent = _tmpClazzLogNumAbsent
            _entity.clazzLogNumPartial = _tmpClazzLogNumPartial
            _entity.clazzLogScheduleUid = _tmpClazzLogScheduleUid
            _entity.clazzLogStatusFlag = _tmpClazzLogStatusFlag
            _entity.clazzLogMSQN = _tmpClazzLogMSQN
            _entity.clazzLogLCSN = _tmpClazzLogLCSN
            _entity.clazzLogLCB = _tmpClazzLogLCB
            _entity.clazzLogLastChangedTime = _tmpClazzLogLastChangedTime
            // Rows are added, never replaced: existing list items stay, and a query with no rows
            // leaves the list unchanged.
            result.element.add(_entity)
        }
    }
    )
  }
}
