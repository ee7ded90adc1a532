/*
 * Runs a parameterless update asynchronously and discards its row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

class ReplicateOnChangeStatement
{
    suspend operator fun invoke(_stmt: PreparedStatement) {
        _stmt.executeUpdateAsyncKmp()
    }
}
