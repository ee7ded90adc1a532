/*
 * Binds a String and one Int into a prepared query, runs it through StatementExecutor and reduces
 * the result to a single Int with IntResultMapper.
 */
package com.mineza.core.db.dao

import com.db.resultset.ext.ResultSetMapper
import com.mineza.db.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class StatementIntQueryLambda(private val text: String, private val value: Int) :
        suspend (PreparedStatement) -> Int {

    override suspend fun invoke(p1: PreparedStatement): Int {
        val statement = p1
        statement.setString(1, text)
        statement.setInt(2, value)
        // The same value fills both parameters 2 and 3, so the statement must have three
        // placeholders in this order.
        statement.setInt(3, value)
        val resultSet = StatementExecutor.executeQuery(statement)
        // IntResultMapper passes 0 as the default to mapFirstOrDefault, so a query with no rows
        // can yield 0.
        return ResultSetMapper.map(resultSet, IntResultMapper)
    }

}
