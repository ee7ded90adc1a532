/*
 * Runs a prepared, paged query and maps each row to a HolidayCalendarWithNumEntries, which carries
 * the calendar columns plus a numEntries value read from the same row. The statement's first two
 * placeholders must be the limit and the offset, in that order, and the mapped rows are appended
 * to liveResult.element.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun readAllHolidaysWithEntriesCount(stmt: PreparedStatement, limit: Int, offset: Int,
        liveResult: Ref.ObjectRef<MutableList<HolidayCalendarWithNumEntries>>) {
    // Placeholder 1 always gets limit and placeholder 2 gets offset. Swapping the arguments, for
    // example passing 40 and 20 instead of 20 and 40, changes both the page size and the starting
    // point.
    stmt.setInt(1, limit)
    stmt.setInt(2, offset)
    stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // numEntries must be a named column or alias in the query's select list. Under JDBC,
            // getInt returns 0 when that value is SQL NULL.
            val tmp_numEntries = _resultSet.getInt("numEntries")
            val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
            val tmp_umCalendarName = _resultSet.getString("umCalendarName")
            val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
            val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
            val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
            val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
            val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
            val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
            val _entity = HolidayCalendarWithNumEntries()
            _entity.numEntries = tmp_numEntries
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
