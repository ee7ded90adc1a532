/*
 * Builds a suspend callback that binds newNodeId to the statement's first three parameters, then
 * runs the statement as an async update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

fun ReplicateOnNewNodeChats(newNodeId: Long): suspend (PreparedStatement) -> Unit = { stmt ->

        stmt.setLong(1, newNodeId)
        stmt.setLong(2, newNodeId)
        stmt.setLong(3, newNodeId)
        stmt.executeUpdateAsyncKmp()
}
