/*
 * Binds one node id to the first three placeholders of a caller-prepared statement and runs it,
 * suspending until it finishes.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal suspend fun ScheduleDao_JdbcKt.replicateOnNewNode(newNodeId: Long, _stmt: PreparedStatement) {
  _stmt.setLong(1, newNodeId)
  _stmt.setLong(2, newNodeId)
  _stmt.setLong(3, newNodeId)
  _stmt.executeUpdateAsyncKmp()
}
