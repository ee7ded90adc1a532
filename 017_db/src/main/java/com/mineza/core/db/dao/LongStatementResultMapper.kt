package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.useResults
import com.mineza.database.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

/**
 * Runs a query, not an update; the Int comes from the first column of the result.
 */
internal class LongStatementResultMapper(private val value: Long): suspend (PreparedStatement) -> Int {

    override suspend fun invoke(preparedStatement: PreparedStatement): Int {
        // The same value is bound to both parameters of the query
        preparedStatement.setLong(1, value)
        preparedStatement.setLong(2, value)
        // Both placeholders must be bound before executing, or the query throws SQLException.
        val rs = preparedStatement.executeQueryAsync()
        return rs.useResults(ResultSetIntReader2)
    }
}
