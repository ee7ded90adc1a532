/*
 * Binds the same newNodeId to both placeholders of a prepared statement, then runs it through the
 * suspending executeUpdateAsyncKmp.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
private suspend fun replicateOnNewNode (
		_stmt:PreparedStatement,
		newNodeId: Long)  {
    _stmt.setLong(1, newNodeId)
    _stmt.setLong(2, newNodeId)
    _stmt.executeUpdateAsyncKmp()
}
