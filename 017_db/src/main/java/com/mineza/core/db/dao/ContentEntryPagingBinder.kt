/*
 * Binds the same nine filter values as ContentEntryPageBinder, in the same positions but without
 * limit or offset, and reads the query's single integer through CountRowMapper. If the page
 * query's filter placeholders change, these nine bindings must change the same way, or the count
 * will not match the pages.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.SqlArrayFactory
import com.mineza.database.statement.ext.StatementExecutor
import java.sql.PreparedStatement

class ContentEntryPagingBinder(private val ids: List<Long>, private val clazzUid: Long, private val activeOnly: Boolean, private val publicOnly: Boolean, private val minTime: Long, private val maxTime: Long) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(p1: PreparedStatement): Int {
        p1.setArray(1, SqlArrayFactory.createArrayOf(p1.connection, "BIGINT", ids.toTypedArray()))
        p1.setLong(2, clazzUid)
        p1.setArray(3, SqlArrayFactory.createArrayOf(p1.connection, "BIGINT", ids.toTypedArray()))
        p1.setBoolean(4, activeOnly)
        p1.setBoolean(5, publicOnly)
        p1.setLong(6, minTime)
        p1.setLong(7, minTime)
        p1.setLong(8, maxTime)
        p1.setLong(9, maxTime)
        return ResultSetMapper.useResults(StatementExecutor.executeQueryAsync(p1), CountRowMapper) as Int
    }
}
