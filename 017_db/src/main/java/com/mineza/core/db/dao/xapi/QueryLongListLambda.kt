/*
 * Runs a prepared query whose first parameter is an SQL array of the given ids and maps every
 * resulting row to a Long.
 */
package com.mineza.core.db.dao.xapi

import com.sqlmapper.resultset.ext.ResultSetMapper
import com.mineza.jdbc.arrays.SqlArrayFactory
import com.mineza.jdbc.coroutines.statement.AsyncQueryHelper
import java.sql.PreparedStatement

internal class QueryLongListLambda(
    private val ids: List<Long>
): suspend (PreparedStatement) -> List<Long> {

    override suspend fun invoke(ps: PreparedStatement): List<Long>  {
        val sqlConn = ps.connection
        // The array is built on the statement's own connection with element type BIGINT, matching
        // the Long ids.
        ps.setArray(1, SqlArrayFactory.create(sqlConn, "BIGINT", ids.toTypedArray()))
        val rs = AsyncQueryHelper.executeQueryAsync(ps)
        return ResultSetMapper.mapAll(rs, ResultSetLongMapper)
    }

}
