/*
 * Runs an update statement after binding the same new node id to both of its two placeholders; the
 * row count is discarded.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ContainerDaoReplicateOnNewNodeBlock(
    private val newNodeId: Long,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, newNodeId)
        _stmt.setLong(2, newNodeId)
        _stmt.executeUpdateAsyncKmp()
    }

}
