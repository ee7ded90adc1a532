/*
 * Turns the first row of a result set into a HolidayCalendar, copying each column by name. It
 * stores the entity in a Ref holder shared with the query that created the mapper, so the caller
 * can read it once the query finishes.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindByUidAsyncRowMapper(private val _result: Ref.ObjectRef<HolidayCalendar?>): (ResultSet) -> Unit {
        override fun invoke(_resultSet: ResultSet) {
                // Only the first row is read. With no rows, the holder keeps whatever value it had
                // before, so a caller that starts from null still sees null.
                if(_resultSet.next()) {
                        _result.element = HolidayCalendar().apply {
                                this.umCalendarUid = _resultSet.getLong("umCalendarUid")
                                this.umCalendarName = _resultSet.getString("umCalendarName")
                                this.umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                                this.umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                                this.umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                                this.umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                                this.umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                                this.umCalendarLct = _resultSet.getLong("umCalendarLct")
                        }
                }
        }
}
