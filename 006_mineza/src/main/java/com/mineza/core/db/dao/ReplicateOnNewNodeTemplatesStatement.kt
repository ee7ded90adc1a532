/*
 * Binds newNodeId to both the first and second statement parameters, then runs the update
 * asynchronously and ignores its returned count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ReplicateOnNewNodeTemplatesStatement(
    private val newNodeId: Long,
) {
    suspend operator fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, newNodeId)
        _stmt.setLong(2, newNodeId)
        _stmt.executeUpdateAsyncKmp()
    }
}
