/*
 * Passes the prepared statement and the DAO's database to the StatementBinder, then runs it as a
 * suspending query and maps the result with IntResultMapper.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.database.StatementBinder
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.dbhelper.jdbc.ext.useResults
import java.sql.PreparedStatement

class StatementIntQuery(
    private val binder: StatementBinder,
    private val dao: StatementDao_JdbcImpl,
) {
    suspend operator fun invoke(statement: PreparedStatement): Int{
        binder.bind(statement, dao.database)
        return statement.executeQueryAsync().useResults(IntResultMapper)
    }
}
