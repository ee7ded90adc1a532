/*
 * Binds dao.params() onto the caller's prepared statement through binder, executes it with logging
 * and returns a single Int from the result.
 */
package com.mineza.core.db.dao.xapi

import com.jdbc.resultset.ext.ResultSetMapper
import com.mineza.database.StatementBinder
import com.mineza.database.statement.async.executeAndLog
import java.sql.PreparedStatement

class CountStatementQuery(
    private val binder: StatementBinder,
    private val dao: StatementDao_JdbcImpl
) {

    suspend operator fun invoke(stmtInt: PreparedStatement): Int {
        binder.bind(stmtInt, dao.params())
        val _resultSet = stmtInt.executeAndLog()
        return ResultSetMapper.mapList(_resultSet) {
            ResultSetMapper.mapFirst(_resultSet, 0) {
                // Column 1 of the first row is read by position rather than by label.
                _resultSet.getInt(1)
            }
        }
    }

}
