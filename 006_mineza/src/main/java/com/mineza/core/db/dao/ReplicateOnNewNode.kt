/*
 * Runs this prepared update as a suspending call with newNodeId bound to both the first and the
 * second placeholder.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun PreparedStatement.replicateOnNewNode(newNodeId: Long): Unit {
  this.setLong(1, newNodeId)
  this.setLong(2, newNodeId)
  this.executeUpdateAsyncKmp()
}
