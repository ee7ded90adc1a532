/*
 * Maps a result set to at most one HolidayCalendar for the live uid lookup, copying each column by
 * name into a new entity and storing it in the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

private class FindByUidLiveRowMapper(private val _liveResult: Ref.ObjectRef<HolidayCalendar?>): (ResultSet) -> Unit {
        override fun invoke(_resultSet: ResultSet) {
                // Rows after the first are ignored. An empty result leaves the holder unchanged,
                // so the caller reads whatever value it held before the query.
                if(_resultSet.next()) {
                        _liveResult.element = HolidayCalendar().apply {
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
