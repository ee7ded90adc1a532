/*
 * Binds a Boolean and a Long to the first two statement parameters, runs the query asynchronously
 * and reduces the result to a single Int through ResultSetIntLambda.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.common.util.ext.useResults
import com.mineza.door.jdbc.statement.ext.executeQueryAsync

internal class BooleanLongStatementLambda2(private val active: Boolean, private val uid: Long) : suspend (PreparedStatement) ->
    Int {
  public override suspend fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setBoolean(1, this@BooleanLongStatementLambda2.active)
    _stmt.setLong(2, this@BooleanLongStatementLambda2.uid)
    // Parameters must be set before this call; the query runs with whatever is bound at this
    // point.
    val _jdbcResult = _stmt.executeQueryAsync()
    return _jdbcResult.useResults(ResultSetIntLambda)
  }
}
