/*
 * Binds one node id to a prepared statement, then runs it as an asynchronous update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ReplicateOnNewNodeStatement(
  private val newNodeId: Long,
) {
    suspend fun invoke(_stmt: PreparedStatement): Unit {
            // The same id fills placeholders 1 to 3, so the statement needs at least three
            // parameters or JDBC throws.
            _stmt.setLong(1, newNodeId)
        _stmt.setLong(2, newNodeId)
        _stmt.setLong(3, newNodeId)
            _stmt.executeUpdateAsyncKmp()
            
    }
}
