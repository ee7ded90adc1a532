/*
 * Binds a class uid and a status filter to a prepared query and runs it as a suspending call. It
 * then stores the first column of the first row, read as a boolean, in the caller's reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("REDUNDANT_ELSE_IN_WHEN", "UNCHECKED_CAST")
public suspend fun clazzHasScheduleStatement(_stmt: PreparedStatement,
    clazzUid: Long, excludeStatusFilter: Int, _liveResult: Ref.BooleanRef): Unit {
  _stmt.setLong(1, clazzUid)
  _stmt.setInt(2, excludeStatusFilter)
  // The filter fills both placeholder 2 and placeholder 3, so the SQL text must use it twice, in
  // that order.
  _stmt.setInt(3, excludeStatusFilter)
  _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
      if(_resultSet.next()) {
           val _entity = _resultSet.getBoolean(1)
           _liveResult.element = _entity
      }
  }
}
