/*
 * Executes an already prepared update that binds no parameters, suspending until it finishes.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

internal class ReplicateOnChangeStatement(
) : suspend (java.sql.PreparedStatement) -> Unit {

    override suspend fun invoke(_stmt: java.sql.PreparedStatement) {
        _stmt.executeUpdateAsyncKmp()
    }
}
