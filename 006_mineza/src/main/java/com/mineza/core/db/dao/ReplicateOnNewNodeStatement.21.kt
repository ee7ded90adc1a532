/*
 * Binds the new node id to both statement parameters, then runs the update asynchronously,
 * discarding its row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun `replicateOnNewNodeStatement`(newNodeId: Long,
    `_stmt`: PreparedStatement) {
    `_stmt`.setLong(1, newNodeId)
    `_stmt`.setLong(2, newNodeId)
    `_stmt`.`executeUpdateAsyncKmp`()
}
