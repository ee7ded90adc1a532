/*
 * Binds clazzUid, limit and offset to the query's three placeholders in that order, runs it
 * asynchronously and feeds the rows to SchedulesResultSetReader, which fills the given ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Schedule
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("CAST_NEVER_SUCCEEDS", "RedundantCompanionReference", "REDUNDANT_PROJECTION", "UNCHECKED_CAST")
suspend fun bindSchedulesStatement(_stmt: PreparedStatement, clazzUid: Long, _limit: Int,
            _offset: Int, _liveResult: Ref.ObjectRef<List<Schedule>>) {
    _stmt.setLong(1, clazzUid)
    _stmt.setInt(2, _limit)
    _stmt.setInt(3, _offset)
    _stmt.executeQueryAsyncKmp().useResults(SchedulesResultSetReader(_liveResult))
}
