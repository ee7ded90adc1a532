/*
 * Binds the school uid to the first placeholder, runs the query asynchronously and lets
 * FindByUidWithHolidayCalendarResultHandler fill result, which stays unchanged when no row comes
 * back.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

suspend fun findByUidWithHolidayCalendarStatement(_stmt: PreparedStatement, uid: Long,
    result: Ref.ObjectRef<SchoolWithHolidayCalendar?>) {
  _stmt.setLong(1, uid)
  val _resultSet = _stmt.executeQueryAsyncKmp()
  _resultSet.useResults(FindByUidWithHolidayCalendarResultHandler(result))
}
