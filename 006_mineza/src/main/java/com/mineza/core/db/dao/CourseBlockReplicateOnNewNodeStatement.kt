/*
 * Binds the new node id to the first three placeholders of a prepared update and runs it
 * asynchronously. The SQL uses that one id in three places.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class CourseBlockReplicateOnNewNodeStatement(
    private val newNodeId: Long
) : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, newNodeId)
        _stmt.setLong(2, newNodeId)
        _stmt.setLong(3, newNodeId)
        _stmt.executeUpdateAsyncKmp()
    }
}
