/*
 * Binds one Int to a prepared query, runs it without blocking the caller, and gets an Int by
 * handing the result set and IntResultMapper4 to ResultSetMapper.mapRows.
 */
package com.mineza.core.db.dao

import com.dbmapper.resultset.ext.ResultSetMapper
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

private object IntParamFirstIntQuery {

    suspend operator fun invoke(
        preparedStatement: PreparedStatement,
        param1: Int,
    ): Int {
        preparedStatement.setInt(1, param1)
        val resultSet = preparedStatement.executeQueryAsync()
        return ResultSetMapper.mapRows(resultSet, IntResultMapper4)
    }

}
