/*
 * Runs an update asynchronously with newNodeId bound to both placeholders, and ignores the
 * affected-row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

class UpdateReplicationTrackersOnNewNodeStatement(private val newNodeId: Long) {
  suspend operator fun invoke(stmt: PreparedStatement) {
    stmt.setLong(1, newNodeId)
    stmt.setLong(2, newNodeId)
    stmt.executeUpdateAsyncKmp()
  }
}
