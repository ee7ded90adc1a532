package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

// Both statement parameters take the id of the new node
internal suspend fun replicateOnNewNodeStatement(stmt: PreparedStatement, newNodeId: Long) {
    // Both placeholders are bound, so the SQL must contain exactly two.
    stmt.setLong(1, newNodeId)
    stmt.setLong(2, newNodeId)
    // Suspends until the update completes.
    stmt.executeUpdateAsyncKmp().toInt()
}
