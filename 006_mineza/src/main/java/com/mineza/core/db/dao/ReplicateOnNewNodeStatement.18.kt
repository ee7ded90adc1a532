/*
 * Runs a prepared update for a newly added node id.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun ReplicateOnNewNodeStatement(
    stmt: PreparedStatement,
    newNodeId: Long,
) {
    // Both placeholders receive the same id.
    stmt.setLong(1, newNodeId)
    stmt.setLong(2, newNodeId)

    stmt.executeUpdateAsyncKmp()
}
