/*
 * Binds the same new node id to both the first and second placeholders of a prepared update, then
 * runs it asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class ReplicateOnNewNodeStatement(
    private val newNodeId: Long,
) : suspend (java.sql.PreparedStatement) -> Unit {
  override suspend operator fun invoke(_stmt: PreparedStatement) {
      _stmt.setLong(1, newNodeId)
      _stmt.setLong(2, newNodeId)
      _stmt.executeUpdateAsyncKmp()
  }
}
