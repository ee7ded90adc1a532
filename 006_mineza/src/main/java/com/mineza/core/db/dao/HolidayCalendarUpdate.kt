/*
 * Binds the HolidayCalendar fields to an eight-placeholder update statement and returns the JDBC
 * update count, for example 1 when a row matched and 0 when none did.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.PreparedStatement

private class HolidayCalendarUpdate(private val entity: HolidayCalendar): (PreparedStatement) -> Int {
        override fun invoke(_stmt: PreparedStatement): Int {
                _stmt.setString(1, entity.umCalendarName)
                _stmt.setInt(2, entity.umCalendarCategory)
                _stmt.setBoolean(3, entity.umCalendarActive)
                _stmt.setLong(4, entity.umCalendarMasterChangeSeqNum)
                _stmt.setLong(5, entity.umCalendarLocalChangeSeqNum)
                _stmt.setInt(6, entity.umCalendarLastChangedBy)
                _stmt.setLong(7, entity.umCalendarLct)
                // The uid is bound last, at position 8, after the seven value columns.
                _stmt.setLong(8, entity.umCalendarUid)
                return _stmt.executeUpdate()
        }
}
