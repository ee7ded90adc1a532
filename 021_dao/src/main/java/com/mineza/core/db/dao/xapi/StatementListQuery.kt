/*
 * Passes the prepared statement and the DAO's database to the StatementBinder before executing it
 * as a suspending query. StatementListMapper then turns each result row into a StatementBundle.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.database.StatementBinder
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.dbhelper.jdbc.ext.useResults
import com.mineza.model.data.entities.StatementBundle
import java.sql.PreparedStatement

class StatementListQuery(
    private val binder: StatementBinder,
    private val dao: StatementDao_JdbcImpl,
) {

    suspend operator fun invoke(statement: PreparedStatement): List<StatementBundle>{
        binder.bind(statement, dao.database)
        return statement.executeQueryAsync().useResults(StatementListMapper)
    }
}
