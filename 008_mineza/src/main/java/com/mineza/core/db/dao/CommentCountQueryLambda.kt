/*
 * Binds the count query's five parameters to a prepared statement, runs it asynchronously and
 * turns the result into an Int through CommentCountMapperLambda.
 */
package com.mineza.core.db.dao

import com.mineza.jdbc.statement.ext.executeQueryAsync
import com.jdbc.resultset.ext.mapResultSet
import java.sql.PreparedStatement

internal class CommentCountQueryLambda(private val type: Int, private val fromUid: Long, private val toUid: Long) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(stmt: PreparedStatement): Int {
        stmt.setInt(1, type)
        stmt.setLong(2, fromUid)
        stmt.setLong(3, toUid)
        // toUid fills three placeholders in a row, so the SQL must expect that same value at
        // parameters 3, 4 and 5.
        stmt.setLong(4, toUid)
        stmt.setLong(5, toUid)

        val _result = stmt.executeQueryAsync()
        return _result.mapResultSet(CommentCountMapperLambda)
    }
}
