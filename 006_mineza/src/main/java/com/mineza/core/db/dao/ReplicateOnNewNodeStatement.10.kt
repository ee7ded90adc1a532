/*
 * Binds the new node id to the first placeholder, then runs the statement as a suspending update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun replicateOnNewNodeStatement(_stmt: PreparedStatement,
	newNodeId: Long,
) {
	_stmt.setLong(1, newNodeId)
	_stmt.executeUpdateAsyncKmp()
}
