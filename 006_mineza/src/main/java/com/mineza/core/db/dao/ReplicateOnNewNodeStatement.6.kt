/*
 * Executes a prepared update with the new node id bound to both of its first two parameters,
 * suspending until it is done.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

internal class ReplicateOnNewNodeStatement(
	private val newNodeId: Long,
) : suspend (java.sql.PreparedStatement) -> Unit {

    override suspend fun invoke(_stmt: java.sql.PreparedStatement) {

            _stmt.setLong(1, newNodeId)
            _stmt.setLong(2, newNodeId)
        _stmt.executeUpdateAsyncKmp()
    }
}
