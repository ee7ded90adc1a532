/*
 * Counts the ClazzLog rows for one clazz whose status flag differs from the given value. It does
 * this by wrapping the filtered, date-ordered select in a COUNT(*) subquery and running it through
 * the database's async prepared-statement helper. The count is carried out of the statement lambda
 * in an IntRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

suspend fun ClazzLogDao_JdbcKt.countClazzLogs(clazzUid: Long, excludeStatus: Int): Int {
   val _retVal = kotlin.jvm.internal.Ref.IntRef()
   _db.prepareAndUseStatementAsync(
           PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate DESC) ",
                   postgreSql = "SELECT COUNT(*) FROM (SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate DESC) \n")) { _stmt ->
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, excludeStatus)
      _stmt.executeQueryAsyncKmp().useResults { _result ->
         if(_result.next()) {
            _retVal.element = _result.getInt(1)
         }
      }
   }
   // Returns 0 if the result set has no row, because the IntRef starts at zero.
   return _retVal.element
}
