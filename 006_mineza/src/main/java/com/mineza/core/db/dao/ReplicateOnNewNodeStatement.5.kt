/*
 * Runs the new-node replication statement asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun replicateOnNewNodeStatement(newNodeId: Long, _stmt: PreparedStatement): Unit {
    // The SQL uses the node id twice, so the same value fills both slots.
    _stmt.setLong(1, newNodeId)
    _stmt.setLong(2, newNodeId)
    _stmt.executeUpdateAsyncKmp()
}
