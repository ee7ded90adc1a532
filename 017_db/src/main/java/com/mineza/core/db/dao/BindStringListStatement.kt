package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.useResults
import com.mineza.database.ext.statement.StatementExecutor
import com.mineza.database.jdbc.SqlArrayFactory
import com.mineza.core.db.entities.ClazzEntity
import java.sql.PreparedStatement

/**
 * Binds the given strings as a TEXT array to the first parameter and reads every resulting row
 * as a class.
 */
suspend fun bindStringListStatement(stmt : PreparedStatement,
                                    uids : List<String>) : List<ClazzEntity>{
    // The statement must take its only array at parameter 1. Each string becomes one element of a
    // TEXT array, in list order.
    stmt.setArray(1,
        SqlArrayFactory.createArrayOf(stmt.connection, "TEXT",
            uids.toTypedArray()))
    // Every row is mapped with ClazzListMapper, so the query must select the Clazz column labels
    // it reads.
    return StatementExecutor.executeQueryAsync(stmt).useResults(ClazzListMapper)
}
