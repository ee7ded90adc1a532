/*
 * Runs an already-bound prepared statement as a query and returns the Int produced from its result
 * with CountRowMapper.instance.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class PreparedStatementQueryLambda
    : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(_stmt: PreparedStatement) : Int {
        val _result = StatementExecutor.executeQueryAsync(_stmt)
        return com.b.a.a.a.a(_result, CountRowMapper.instance)
    }
}
