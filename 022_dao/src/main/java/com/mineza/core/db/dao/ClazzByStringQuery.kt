/*
 * Binds the string as the first query parameter, runs the statement through
 * SuspendingStatementExecutor and maps the next row to a Clazz with ClazzRowMapper.
 */
package com.mineza.core.db.dao

import com.sqlhelper.jdbc.result.ResultSetHelper
import com.mineza.database.statement.query.SuspendingStatementExecutor
import com.mineza.model.db.entities.Clazz
import java.sql.PreparedStatement

internal class ClazzByStringQuery(private val value: String) : suspend (PreparedStatement) -> Clazz? {

	override suspend fun invoke(stmt: PreparedStatement): Clazz? {
		 stmt.setString(1, value)
		 return ResultSetHelper.useResults(SuspendingStatementExecutor.executeQuery(stmt), ClazzRowMapper)
	}
}
