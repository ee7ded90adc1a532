/*
 * Binds the same node id to both placeholders, then runs the update while suspending; the row
 * count is not returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ReplicateOnNewNodeStatement(private val newNodeId: Long) : suspend (PreparedStatement) -> Unit {
    override suspend operator fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, newNodeId)
        stmt.setLong(2, newNodeId)
        stmt.executeUpdateAsyncKmp()
    }
}
