/*
 * Binds newNodeId to parameters one to three of the prepared update, runs it and discards the
 * returned row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun PreparedStatement.replicateOnNewNodeClazzBased(newNodeId: Long) {
    setLong(1, newNodeId)
    setLong(2, newNodeId)
    setLong(3, newNodeId)
    executeUpdateAsyncKmp()
}
