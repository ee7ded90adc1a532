/*
 * Binds five values to the six placeholders of a prepared query, runs it asynchronously and
 * reduces the results to a single Int through IntResultSetMapper.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.mineza.door.jdbc.ext.executeQueryAsync
import com.jdbc.resultset.ext.useResults

internal class IntStatementSuspendLambda(val firstLong: Long, val secondLong: Long, val firstInt: Int, val _stringSqlParam: String, val secondInt: Int) {

    suspend operator fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, firstLong)
        _stmt.setLong(2, secondLong)
        _stmt.setInt(3, firstInt)
        _stmt.setString(4, _stringSqlParam)
        _stmt.setInt(5, secondInt)
        // secondInt fills both placeholders 5 and 6, so the SQL must expect that value twice, and
        // the setter order must match the placeholder order.
        _stmt.setInt(6, secondInt)
        return _stmt.executeQueryAsync().useResults(IntResultSetMapper)
    }

}
