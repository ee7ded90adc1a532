/*
 * Binds page size, offset and the current time to a prepared statement, runs it as an update, and
 * returns the resulting count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class PendingEnrolmentsBindLambda(val param_pageSize: Int, val param_offset: Long, val param_timeNow: Long)
    : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(_stmt: PreparedStatement) : Int {
        // Indices 1 to 3 must follow the placeholder order in the statement's SQL.
        _stmt.setInt(1, param_pageSize)
        _stmt.setLong(2, param_offset)
        _stmt.setLong(3, param_timeNow)
        val _result = StatementExecutor.executeUpdateAsync(_stmt)
        return _result
    }
}
