/*
 * Binds one Int to placeholder 1, runs the statement through AsyncQueryHelper and collects
 * first-column strings with StringListResultMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.AsyncQueryHelper
import java.sql.PreparedStatement

internal class StringListIntQueryLambda(private val value: Int) : suspend (
        p1: PreparedStatement) -> List<String?> {
  override suspend operator fun invoke(statement: PreparedStatement): List<String?> {
    statement.setInt(1, value)
    return ResultSetMapper.mapResult(AsyncQueryHelper.execute(statement),
            StringListResultMapper)
  }
}
