/*
 * Runs the same eight-parameter update once per entity, reusing one prepared statement inside a
 * single manual transaction on its connection.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.PreparedStatement

private class HolidayCalendarUpdateList(private val entityList: List<HolidayCalendar>): (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        // With auto-commit off, the updates are committed together at the end rather than one by
        // one.
        _stmt.connection.autoCommit = false
        entityList.forEach { _entity ->
            _stmt.setString(1, _entity.umCalendarName)
                _stmt.setInt(2, _entity.umCalendarCategory)
                _stmt.setBoolean(3, _entity.umCalendarActive)
                _stmt.setLong(4, _entity.umCalendarMasterChangeSeqNum)
                _stmt.setLong(5, _entity.umCalendarLocalChangeSeqNum)
                _stmt.setInt(6, _entity.umCalendarLastChangedBy)
                _stmt.setLong(7, _entity.umCalendarLct)
                _stmt.setLong(8, _entity.umCalendarUid)
                _stmt.executeUpdate()
        }
        // Reached only if every update succeeded; an empty list still calls commit with no
        // changes.
        _stmt.connection.commit()
    }
}
