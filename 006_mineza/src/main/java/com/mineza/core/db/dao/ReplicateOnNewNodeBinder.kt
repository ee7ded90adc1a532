package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

/**
 * Bind the new node id to each of the three parameters of the replicate-on-new-node statement,
 * then run the update asynchronously.
 */
class ReplicateOnNewNodeBinder(private val newNodeId: kotlin.Long) {
  suspend operator fun invoke(_stmt: java.sql.PreparedStatement) {
    // The statement uses the new node id in three places, so each placeholder is bound.
    _stmt.setLong(1, newNodeId)
    _stmt.setLong(2, newNodeId)
    _stmt.setLong(3, newNodeId)
    _stmt.executeUpdateAsyncKmp()
  }
}
