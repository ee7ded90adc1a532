/*
 * Binds newNodeId to all three statement parameters, then runs the update through a suspending
 * call.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun replicateOnNewNodeStatement(_stmt: PreparedStatement,
    newNodeId: Long) {
  _stmt.setLong(1, newNodeId)
  _stmt.setLong(2, newNodeId)
  _stmt.setLong(3, newNodeId)
  _stmt.executeUpdateAsyncKmp()
}
