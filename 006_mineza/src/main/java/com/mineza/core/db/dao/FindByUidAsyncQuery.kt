/*
 * Binds a uid to a prepared query, runs it asynchronously and lets FindByUidAsyncRowMapper write
 * the matching HolidayCalendar into a shared Ref holder that the caller reads afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.HolidayCalendar
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

private class FindByUidAsyncQuery(private val uid: Long, private val _result: Ref.ObjectRef<HolidayCalendar?>)  {
        suspend operator fun invoke(_stmt: PreparedStatement) {
                _stmt.setLong(1, uid)
                _stmt.executeQueryAsyncKmp().useResults(FindByUidAsyncRowMapper(_result)::invoke)
        }
}
