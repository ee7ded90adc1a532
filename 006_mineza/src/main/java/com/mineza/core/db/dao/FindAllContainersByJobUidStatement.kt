/*
 * A suspending query that binds jobUid to the first placeholder and appends the first column of
 * each row, read as a Long, to the caller's list. An empty result leaves the list unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement

class FindAllContainersByJobUidStatement(
	private val jobUid: Long,
	private val result: MutableList<Long>
) : suspend (PreparedStatement) -> Unit {
	override suspend fun invoke(stmt: PreparedStatement) {
		stmt.setLong(1, jobUid)
		stmt.executeQueryAsyncKmp().useResults { _result_ ->
			while(_result_.next()) {
				val entity = _result_.getLong(1)
				result += entity
			}
		}
	}
}
