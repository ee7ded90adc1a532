/*
 * Binds one Int to a prepared query, runs it without blocking the caller, and maps the rows to a
 * single Int with CountResultMapper5.
 */
package com.mineza.core.db.dao

import com.dbmapper.resultset.ext.ResultSetMapper
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

private object IntParamCountQuery {

    suspend operator fun invoke(statement: PreparedStatement, uid: Int): Int {
        statement.setInt(1, uid)
        val resultSet = statement.executeQueryAsync()
        return ResultSetMapper.mapRows<Int>(resultSet, CountResultMapper5)
    }

}
