/*
 * Binds the filters of a paged content entry query into a prepared statement, runs it through
 * StatementExecutor.executeQueryAsync and maps the results with ContentEntryListRowMapper.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.SqlArrayFactory
import com.mineza.database.statement.ext.StatementExecutor
import com.mineza.model.db.composites.ContentEntryWithBlock2
import java.sql.PreparedStatement

class ContentEntryPageBinder(private val ids: List<Long>, private val clazzUid: Long, private val activeOnly: Boolean, private val publicOnly: Boolean, private val minTime: Long, private val maxTime: Long, private val limit:Int, private val offset: Int) : suspend (PreparedStatement)-> List<ContentEntryWithBlock2> {
    override suspend fun invoke(p1: PreparedStatement): List<ContentEntryWithBlock2> {
        // The id list is bound at 1 and 3, minTime at 6 and 7, maxTime at 8 and 9, then limit and
        // offset at 10 and 11. The SQL must use its placeholders in exactly this order. A separate
        // BIGINT array is created for each of the two id positions.
        p1.setArray(1, SqlArrayFactory.createArrayOf(p1.connection, "BIGINT", ids.toTypedArray()))
        p1.setLong(2, clazzUid)
        p1.setArray(3, SqlArrayFactory.createArrayOf(p1.connection, "BIGINT", ids.toTypedArray()))
        p1.setBoolean(4, activeOnly)
        p1.setBoolean(5, publicOnly)
        p1.setLong(6, minTime)
        p1.setLong(7, minTime)
        p1.setLong(8, maxTime)
        p1.setLong(9, maxTime)
        p1.setInt(10, limit)
        p1.setInt(11, offset)

        return ResultSetMapper.useResults(StatementExecutor.executeQueryAsync(p1), ContentEntryListRowMapper) as List<ContentEntryWithBlock2>
    }
}
