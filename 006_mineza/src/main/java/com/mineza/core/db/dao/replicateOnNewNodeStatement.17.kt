/*
 * Binds the same new node id to both placeholders of the update, then runs it as a suspending
 * call.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun replicateOnNewNodeStatement(stmt: PreparedStatement, newNodeId: Long): Unit {
    stmt.setLong(1, newNodeId)
    // The statement's second placeholder also takes the node id, so both must be set before
    // executing.
    stmt.setLong(2, newNodeId)
    stmt.executeUpdateAsyncKmp()
}
