/*
 * Binds captured values to five positional parameters, runs the statement through AsyncQueryHelper
 * and maps its result to an Int with ResultSetIntMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.AsyncQueryHelper
import java.sql.PreparedStatement

internal class PreparedStatementQueryLambda2(private val uid: Long,
    private val active: Boolean,
    private val name: String,
    private val lastChangedBy: Int) : suspend (p1: PreparedStatement) -> Int {
  override suspend operator fun invoke(statement: PreparedStatement): Int {
    statement.setLong(1, uid)
    statement.setBoolean(2, active)
    statement.setString(3, name)
    statement.setInt(4, lastChangedBy)
    // The same lastChangedBy value fills both placeholder 4 and placeholder 5.
    statement.setInt(5, lastChangedBy)
    return ResultSetMapper.mapResult(AsyncQueryHelper.execute(statement),
            ResultSetIntMapper)
  }
}
