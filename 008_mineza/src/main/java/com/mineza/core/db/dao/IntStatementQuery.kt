/*
 * Binds one Int uid as the only parameter, runs the query asynchronously, and reads column one of
 * the next row as an Int through mapNextRow with 0 as its first argument.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapNextRow
import com.jdbc.resultset.ext.useResults
import com.mineza.db.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

private class IntStatementQuery(
	val uid: Int,
): suspend (PreparedStatement) -> Int {

	override suspend fun invoke(p1: PreparedStatement): Int {
		p1.setInt(1, uid)
		return p1.executeQueryAsync().useResults { _rs ->
			_rs.mapNextRow(0) { _rs.getInt(1) }
		}
	}
}
