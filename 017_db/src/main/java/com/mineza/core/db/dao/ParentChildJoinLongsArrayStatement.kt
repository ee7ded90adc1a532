/*
 * Binds two longs to parameters 1 and 2 and a uid list as a BIGINT array to parameter 3, then
 * executes through StatementExecutor and returns its Int.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.SqlArrayFactory
import com.mineza.database.ext.statement.StatementExecutor
import java.sql.PreparedStatement

internal class ParentChildJoinLongsArrayStatement(private val firstValue: Long, private val secondValue: Long,
        private val uids: List<Long>) {
    suspend operator fun invoke(p: PreparedStatement): Int {
        p.setLong(1, firstValue)
        p.setLong(2, secondValue)
        // The array is built from the statement's own connection, so it belongs to the same
        // connection that runs the statement.
        p.setArray(3, SqlArrayFactory.createSqlArray(p.connection, "BIGINT",
                uids.toTypedArray()))
        return StatementExecutor.execute(p)
    }
}
