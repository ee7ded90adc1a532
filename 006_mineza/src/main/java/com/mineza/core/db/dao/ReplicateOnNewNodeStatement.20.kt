/*
 * Sets placeholders 1 to 3 to newNodeId, executes the update and drops its returned value.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

private suspend fun PreparedStatement.replicateOnNewNodeStatement(newNodeId: Long) {
    setLong(1, newNodeId)
    setLong(2, newNodeId)
    setLong(3, newNodeId)
    executeUpdateAsyncKmp()
}
