/*
 * Binds nine positional parameters, runs the query asynchronously, and maps every result row to a
 * PersonWithResult through PersonResultListMapper.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.useResults
import com.mineza.db.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.PersonWithResult
import java.sql.PreparedStatement

private class TimeRangeListQuery(
	val uid: Long,
	val timestamp: Long,
	val key: String,
	val status: Int,
	val type: Int,
	val offset: Int,
): suspend (PreparedStatement) -> List<PersonWithResult> {

	override suspend fun invoke(p1: PreparedStatement): List<PersonWithResult> {
		p1.setLong(1, uid)
		p1.setLong(2, timestamp)
		p1.setString(3, key)
		// The status value fills slots four to seven, so the SQL must use it exactly four times,
		// with type and offset bound after it in slots eight and nine.
		p1.setInt(4, status)
		p1.setInt(5, status)
		p1.setInt(6, status)
		p1.setInt(7, status)
		p1.setInt(8, type)
		p1.setInt(9, offset)
		return p1.executeQueryAsync().useResults(PersonResultListMapper)
	}
}
