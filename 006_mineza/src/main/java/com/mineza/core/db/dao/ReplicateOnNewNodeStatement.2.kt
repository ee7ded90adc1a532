/*
 * Binds newNodeId to all three placeholders of the update statement and executes it
 * asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun replicateOnNewNodeStatement(_stmt: PreparedStatement, newNodeId: Long) {
    var _stmtParamIndex = 1
    _stmt.setLong(_stmtParamIndex++, newNodeId)
    _stmt.setLong(_stmtParamIndex++, newNodeId)
    _stmt.setLong(_stmtParamIndex++, newNodeId)
    // The affected-row count is discarded.
    _stmt.executeUpdateAsyncKmp()
}
