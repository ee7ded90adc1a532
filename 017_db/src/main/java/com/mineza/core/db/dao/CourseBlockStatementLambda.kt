/*
 * Binds two strings, then two longs, to positions 1 to 4 of a prepared statement and runs it as an
 * update, returning the Int that executeUpdateAsync reports.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class CourseBlockStatementLambda(
    private val stringArg1: String,
    private val stringArg2: String,
    private val longArg1: Long,
    private val longArg2: Long
) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(stmt: PreparedStatement): Int {
        stmt.setString(1, stringArg1)
        stmt.setString(2, stringArg2)
        stmt.setLong(3, longArg1)
        stmt.setLong(4, longArg2)
        return StatementExecutor.executeUpdateAsync(stmt)
    }
}
