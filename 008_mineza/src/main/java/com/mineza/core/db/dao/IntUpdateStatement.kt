/*
 * Binds a uid, a timestamp, a lock id and a key into positional parameters one to four, runs the
 * query asynchronously, and passes the results to ScalarIntQueryMapper, which reads one Int from
 * the next row.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.useResults
import com.mineza.db.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

private class IntUpdateStatement(
	val uid: Long,
	val timestamp: Long,
	val lockId: Long,
	val key: String,
): suspend (PreparedStatement) -> Int {

	override suspend fun invoke(p1: PreparedStatement): Int {
		p1.setLong(1, uid)
		p1.setLong(2, timestamp)
		p1.setLong(3, lockId)
		p1.setString(4, key)
		return p1.executeQueryAsync().useResults(ScalarIntQueryMapper)
	}
}
