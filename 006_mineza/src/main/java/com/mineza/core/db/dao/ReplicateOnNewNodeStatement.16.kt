/*
 * Runs the prepared update asynchronously after binding the same newNodeId to parameters 1, 2 and
 * 3, so each of the first three placeholders takes that one id.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "ArrayInDataClass", "RedundantVisibilityModifier", "unused", "UNUSED_PARAMETER")
public class ReplicateOnNewNodeStatement(
  private val newNodeId: Long,
) : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, newNodeId)
    _stmt.setLong(2, newNodeId)
    _stmt.setLong(3, newNodeId)
    _stmt.executeUpdateAsyncKmp()
  }
}
