/*
 * Binds newNodeId to each of the first three placeholders and runs the update asynchronously,
 * discarding the row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

suspend fun replicateOnNewNodeStatement(_stmt: PreparedStatement, newNodeId: Long) {
  _stmt.setLong(1, newNodeId)
  _stmt.setLong(2, newNodeId)
  _stmt.setLong(3, newNodeId)
  _stmt.executeUpdateAsyncKmp()
}
