/*
 * Loads one page of a clazz's ClazzLog rows, newest logDate first, and skips rows that carry the
 * excluded status flag. The filtered, ordered select is wrapped in a subquery with LIMIT and
 * OFFSET, and all four values are bound in one prepared statement. Each row is mapped column by
 * column into a new ClazzLog, and the results are collected in a list held by an ObjectRef so the
 * statement lambda can fill it.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzLog

suspend fun ClazzLogDao_JdbcKt.selectClazzLogPage(clazzUid: Long, excludeStatus: Int, _limit: Int,
      _offset: Int): List<ClazzLog> {
   val _retVal = kotlin.jvm.internal.Ref.ObjectRef<MutableList<ClazzLog>>()
   // Starts empty, so a query with no matching rows returns an empty list.
   _retVal.element = ArrayList()
   _db.prepareAndUseStatementAsync(
           PreparedStatementConfig("SELECT * FROM (SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate DESC) LIMIT ? OFFSET ? ",
                   postgreSql = "SELECT * FROM (SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate DESC) LIMIT ? OFFSET ? \n")) { _stmt ->
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, excludeStatus)
      _stmt.setInt(3, _limit)
      // The offset is the number of matching rows to skip: with _limit 20 and _offset 40, the page
      // holds the 41st to 60th matching rows.
      _stmt.setInt(4, _offset)
      _stmt.executeQueryAsyncKmp().useResults { _result ->
         while(_result.next()) {
            val _entity = ClazzLog()
            _entity.clazzLogUid = _result.getLong("clazzLogUid")
            _entity.clazzLogClazzUid = _result.getLong("clazzLogClazzUid")
            _entity.logDate = _result.getLong("logDate")
            _entity.timeRecorded = _result.getLong("timeRecorded")
            _entity.clazzLogDone = _result.getBoolean("clazzLogDone")
            _entity.cancellationNote = _result.getString("cancellationNote")
            _entity.clazzLogCancelled = _result.getBoolean("clazzLogCancelled")
            _entity.clazzLogNumPresent = _result.getInt("clazzLogNumPresent")
            _entity.clazzLogNumAbsent = _result.getInt("clazzLogNumAbsent")
            _entity.clazzLogNumPartial = _result.getInt("clazzLogNumPartial")
            _entity.clazzLogScheduleUid = _result.getLong("clazzLogScheduleUid")
            _entity.clazzLogStatusFlag = _result.getInt("clazzLogStatusFlag")
            _entity.clazzLogMSQN = _result.getLong("clazzLogMSQN")
            _entity.clazzLogLCSN = _result.getLong("clazzLogLCSN")
            _entity.clazzLogLCB = _result.getInt("clazzLogLCB")
            _entity.clazzLogLastChangedTime = _result.getLong("clazzLogLastChangedTime")
            _retVal.element.add(_entity)
         }
      }
   }
   // Returns a new List built from the collected rows rather than the mutable list filled above.
   return _retVal.element.toList()
}
