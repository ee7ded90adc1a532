/*
 * Binds newNodeId to both the first and second parameters, then runs the update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

suspend fun PreparedStatement.replicateOnNewNodeStatement(newNodeId: Long) {
setLong(1, newNodeId)
setLong(2, newNodeId)
executeUpdateAsyncKmp()
}
