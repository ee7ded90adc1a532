/*
 * Runs an asynchronous update with the new node id bound to both placeholders, positions 1 and 2,
 * and discards the update count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

private class ReplicateOnNewNodeQuery(private val newNodeId: Long)  {
        suspend operator fun invoke(_stmt: PreparedStatement) {
                _stmt.setLong(1, newNodeId)
                _stmt.setLong(2, newNodeId)
                _stmt.executeUpdateAsyncKmp()
        }
}
