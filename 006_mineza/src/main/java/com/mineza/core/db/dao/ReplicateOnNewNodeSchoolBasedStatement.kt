/*
 * Binds a new node id as the only parameter of a prepared statement and runs it as a suspending
 * update, discarding the resulting count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

class ReplicateOnNewNodeSchoolBasedStatement(private val newNodeId: Long):
        suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(_stmt: PreparedStatement) {
        val _result = newNodeId.let { entity ->
            _stmt.setLong(1, entity)
            _stmt.executeUpdateAsyncKmp()
        }
        return Unit
    }
}
