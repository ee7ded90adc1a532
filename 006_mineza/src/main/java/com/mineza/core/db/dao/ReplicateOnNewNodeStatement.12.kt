/*
 * Binds the same newNodeId to parameters 1, 2 and 3, then runs the update asynchronously, so the
 * SQL needs exactly three placeholders.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ReplicateOnNewNodeStatement(private val newNodeId: Long) : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, newNodeId)
        stmt.setLong(2, newNodeId)
        stmt.setLong(3, newNodeId)
        stmt.executeUpdateAsyncKmp()
    }
}
