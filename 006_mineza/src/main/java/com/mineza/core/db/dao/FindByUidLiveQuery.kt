/*
 * Follows the same flow as the async uid lookup but fills a separate live-result holder through
 * FindByUidLiveRowMapper, with the uid bound to the query's single placeholder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

private class FindByUidLiveQuery(private val uid: Long, private val _liveResult: Ref.ObjectRef<HolidayCalendar?>)  {
        suspend operator fun invoke(_stmt: PreparedStatement) {
                _stmt.setLong(1, uid)
                _stmt.executeQueryAsyncKmp().useResults(FindByUidLiveRowMapper(_liveResult)::invoke)
        }
}
