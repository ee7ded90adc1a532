/*
 * Binds the new node id to both parameters and runs the update asynchronously.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun PreparedStatement.replicateOnNewNodeStatement(
    newNodeId: Long
) {
    setLong(1, newNodeId)
    setLong(2, newNodeId)
    executeUpdateAsyncKmp()
}
