/*
 * Binds the uid to placeholder 1, runs the query asynchronously and reads the count through
 * CountResultSetMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.useResults
import com.mineza.database.statement.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement

class CountQueryLambda(private val uid : Long) {
    suspend operator fun invoke(stmt : PreparedStatement): Int {
        stmt.setLong(1, uid)
        return stmt.executeQueryAsyncKmp().useResults { CountResultSetMapper.invoke(it) }
    }
}
