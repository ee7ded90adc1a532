/*
 * Binds a uid, a timestamp, a key and one status value into a prepared query, runs it
 * asynchronously, and reads a single Int from the results through ScalarIntMapper.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.useResults
import com.mineza.db.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

private class InsertStatusStatement(
	val uid: Long,
	val timestamp: Long,
	val key: String,
	val status: Int,
): suspend (PreparedStatement) -> Int {

	override suspend fun invoke(p1: PreparedStatement): Int {
		p1.setLong(1, uid)
		p1.setLong(2, timestamp)
		p1.setString(3, key)
		p1.setInt(4, status)
		// Parameters four through seven all take the same status, so the SQL must reference that
		// value exactly four times.
		p1.setInt(5, status)
		p1.setInt(6, status)
		p1.setInt(7, status)
		return p1.executeQueryAsync().useResults(ScalarIntMapper)
	}
}
