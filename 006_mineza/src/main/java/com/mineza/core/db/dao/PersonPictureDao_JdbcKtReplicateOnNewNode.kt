/*
 * Binds one node id into a caller-prepared update and runs it as a suspend call.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class PersonPictureDao_JdbcKtReplicateOnNewNode(
	private val newNodeId: Long,
) : suspend (PreparedStatement)->Unit {
	override suspend fun invoke(stmt: PreparedStatement) {
		// All three placeholders get the same id.
		stmt.setLong(1, newNodeId)
		stmt.setLong(2, newNodeId)
		stmt.setLong(3, newNodeId)
		stmt.executeUpdateAsyncKmp()
	}
}
