/*
 * Runs an asynchronous update with the same new node id bound to all three placeholders,
 * discarding the row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

class ReplicateOnNewNodeStatement(private val newNodeId: Long) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, newNodeId)
    _stmt.setLong(2, newNodeId)
    _stmt.setLong(3, newNodeId)
    _stmt.executeUpdateAsyncKmp()
  }
}
