/*
 * Runs a ClazzLog query that the caller has already prepared and appends one ClazzLog per result
 * row to the caller's list. The caller supplies both the statement and the ObjectRef, and the
 * ObjectRef's list must already be set, because this function adds to it but never creates it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement

suspend fun loadClazzLogs(_stmt: PreparedStatement, clazzUid: Long, excludeStatus: Int,
    _result: kotlin.jvm.internal.Ref.ObjectRef<MutableList<ClazzLog>>) {
   // Parameter 1 is the clazz uid and parameter 2 is the status flag to exclude, so the
   // statement's SQL must have exactly these two placeholders in this order.
   _stmt.setLong(1, clazzUid)
   _stmt.setInt(2, excludeStatus)
   _stmt.executeQueryAsyncKmp().useResults { _stmtResult ->
      while(_stmtResult.next()) {
         val _entity = ClazzLog().apply {
            clazzLogUid = _stmtResult.getLong("clazzLogUid")
            clazzLogClazzUid = _stmtResult.getLong("clazzLogClazzUid")
            logDate = _stmtResult.getLong("logDate")
            timeRecorded = _stmtResult.getLong("timeRecorded")
            clazzLogDone = _stmtResult.getBoolean("clazzLogDone")
            cancellationNote = _stmtResult.getString("cancellationNote")
            clazzLogCancelled = _stmtResult.getBoolean("clazzLogCancelled")
            clazzLogNumPresent = _stmtResult.getInt("clazzLogNumPresent")
            clazzLogNumAbsent = _stmtResult.getInt("clazzLogNumAbsent")
            clazzLogNumPartial = _stmtResult.getInt("clazzLogNumPartial")
            clazzLogScheduleUid = _stmtResult.getLong("clazzLogScheduleUid")
            clazzLogStatusFlag = _stmtResult.getInt("clazzLogStatusFlag")
            clazzLogMSQN = _stmtResult.getLong("clazzLogMSQN")
            clazzLogLCSN = _stmtResult.getLong("clazzLogLCSN")
            clazzLogLCB = _stmtResult.getInt("clazzLogLCB")
            clazzLogLastChangedTime = _stmtResult.getLong("clazzLogLastChangedTime")
         }
         // Rows are added in result-set order, after anything already in the list.
         _result.element.add(_entity)
      }
   }
}
