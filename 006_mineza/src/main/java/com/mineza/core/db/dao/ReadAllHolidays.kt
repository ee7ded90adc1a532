/*
 * Runs an already prepared query and turns each result row into a HolidayCalendar, appending it to
 * the list held by liveResult. The caller supplies the statement with its SQL and any parameters
 * already bound, and reads the filled list from liveResult.element once this suspend call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun readAllHolidays(stmt: PreparedStatement, liveResult:
        Ref.ObjectRef<MutableList<HolidayCalendar>>) {
    // Rows are appended in the order the query returns them and the list is not cleared first, so
    // an empty result leaves it as it was and any existing items stay ahead of the new ones.
    stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // Columns are read by name, so the query must select each of these eight columns under
            // exactly these names.
            val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
            val tmp_umCalendarName = _resultSet.getString("umCalendarName")
            val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
            val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
            val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
            val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
            val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
            val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
            val _entity = HolidayCalendar()
            _entity.umCalendarUid = tmp_umCalendarUid
            _entity.umCalendarName = tmp_umCalendarName
            _entity.umCalendarCategory = tmp_umCalendarCategory
            _entity.umCalendarActive = tmp_umCalendarActive
            _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
            _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
            _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
            _entity.umCalendarLct = tmp_umCalendarLct
            liveResult.element.add(_entity)
        }

    }
}
