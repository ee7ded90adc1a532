/*
 * Binds the same new node id to parameters 1 and 2, then runs the update asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

/**
     * Run the Replicate on new node statement
     *
     */
    suspend fun  ClazzLogDao_JdbcKt.replicateOnNewNodeStatement(stmt: PreparedStatement, newNodeId: Long) {
        stmt.setLong(1, newNodeId)

        stmt.setLong(2, newNodeId)

        stmt.executeUpdateAsyncKmp()
    }
