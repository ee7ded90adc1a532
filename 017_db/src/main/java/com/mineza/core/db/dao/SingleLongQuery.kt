/*
 * Binds the uid to the first placeholder of a prepared statement, runs it asynchronously, and
 * returns the first column of the next row.
 */
package com.mineza.core.db.dao

import com.mineza.dbkit.jdbc.ext.StatementExecutor
import com.sqlmapper.jdbc.ext.ResultSetMapper
import java.sql.PreparedStatement

internal class SingleLongQuery
(private val uid: Long) {
    suspend operator fun invoke(statement: PreparedStatement): Long? {
        statement.setLong(1, uid)
        val resultSet = StatementExecutor.executeQueryAsync(statement)
        return ResultSetMapper.useResults(resultSet, LongResultMapper)
    }
}
