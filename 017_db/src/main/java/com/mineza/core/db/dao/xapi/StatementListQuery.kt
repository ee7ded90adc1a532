/*
 * Binds dao.params() onto the caller's prepared statement through binder, executes it with logging
 * and returns every row as a StatementPersonBundle.
 */
package com.mineza.core.db.dao.xapi

import com.jdbc.resultset.ext.ResultSetMapper
import com.mineza.database.StatementBinder
import com.mineza.database.statement.async.executeAndLog
import com.mineza.core.db.entities.StatementPersonBundle
import java.sql.PreparedStatement

class StatementListQuery(
    private val binder: StatementBinder,
    private val dao: StatementDao_JdbcImpl
) {

    suspend operator fun invoke(stmtInt: PreparedStatement): List<StatementPersonBundle> {
        binder.bind(stmtInt, dao.params())
        val _resultSet = stmtInt.executeAndLog()
        return ResultSetMapper.mapList(_resultSet) {
            // One StatementPersonMapper, built over this same result set, is passed to mapRows to
            // convert the rows.
            ResultSetMapper.mapRows(_resultSet, StatementPersonMapper(_resultSet))
        }
    }

}
