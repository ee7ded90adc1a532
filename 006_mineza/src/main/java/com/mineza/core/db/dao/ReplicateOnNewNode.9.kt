/*
 * Executes a prepared update whose SQL takes the new node id at three placeholders, each bound to
 * the same value.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun replicateOnNewNode(
    newNodeId: Long,
    jdbcPreparedStatement: PreparedStatement,
) {
    jdbcPreparedStatement.setLong(1, newNodeId)
    jdbcPreparedStatement.setLong(2, newNodeId)
    jdbcPreparedStatement.setLong(3, newNodeId)

    jdbcPreparedStatement.executeUpdateAsyncKmp()
}
