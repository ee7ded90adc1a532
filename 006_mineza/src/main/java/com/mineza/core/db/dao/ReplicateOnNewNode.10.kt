/*
 * Binds the new node id to all three statement parameters, then runs the statement as an update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun replicateOnNewNode(stmt: PreparedStatement, newNodeId: Long) {
    stmt.setLong(1, newNodeId)
    stmt.setLong(2, newNodeId)
    stmt.setLong(3, newNodeId)


    stmt.executeUpdateAsyncKmp()
}
