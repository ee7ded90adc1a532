/*
 * Binds the new node id to the first placeholder, then runs the prepared update as a suspending
 * call.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun replicateOnNewNodeClazzBasedStatement(stmt: PreparedStatement, newNodeId: Long):
        Unit {
    stmt.setLong(1, newNodeId)
    stmt.executeUpdateAsyncKmp()
}
