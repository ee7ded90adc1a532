/*
 * Binds the count query's seventeen parameters from the constructor values, runs the statement
 * asynchronously and reduces the result to one Int through CountResultMapper.
 */
package com.mineza.core.db.dao

import com.database.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class ClazzCountStatement(
    private val uid: Long, private val kind: Int, private val status: Int, private val fromTime: Long,
    private val toTime: Long, private val name: String, private val limit: Int
) {
    suspend operator fun invoke(stmt: PreparedStatement): Int {
        // The positions must match the placeholders of the SQL the statement was prepared with:
        // uid fills 1, 2, 6 and 9, toTime fills 7, 8, 10, 11 and 12, and limit fills 14 to 17.
        stmt.setLong(1, uid)
        stmt.setLong(2, uid)
        stmt.setInt(3, kind)
        stmt.setInt(4, status)
        stmt.setLong(5, fromTime)
        stmt.setLong(6, uid)
        stmt.setLong(7, toTime)
        stmt.setLong(8, toTime)
        stmt.setLong(9, uid)
        stmt.setLong(10, toTime)
        stmt.setLong(11, toTime)
        stmt.setLong(12, toTime)
        stmt.setString(13, name)
        stmt.setInt(14, limit)
        stmt.setInt(15, limit)
        stmt.setInt(16, limit)
        stmt.setInt(17, limit)
        return ResultSetMapper.mapResultSet(StatementExecutor.executeAsync(stmt), CountResultMapper)
    }
}
