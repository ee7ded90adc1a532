/*
 * Runs a prepared replication statement asynchronously, binding newNodeId to both its first and
 * second parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun replicateOnNewNodeStatement(_stmt: PreparedStatement, newNodeId: Long): Unit {
  _stmt.setLong(1, newNodeId)
  _stmt.setLong(2, newNodeId)
  _stmt.executeUpdateAsyncKmp()
}
