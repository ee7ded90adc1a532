/*
 * Binds one holiday calendar uid to a prepared query, runs it with a suspending call and passes
 * the rows to a collector.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Holiday
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun findByHolidayCalendaUidAsync(stmt: PreparedStatement, holidayCalendarUid: Long, result: Ref.ObjectRef<List<Holiday>>): Unit {
  var _stmtParamIndex = 1
  stmt.setLong(_stmtParamIndex++, holidayCalendarUid)
  val _resultSet = stmt.executeQueryAsyncKmp()
  // Rows are appended to result.element, which must already hold a mutable list.
  _resultSet.useResults(com.mineza.core.db.dao.FindByHolidayCalendaUidResults(result))
}
