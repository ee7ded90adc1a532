/*
 * Runs a prepared statement as an asynchronous update without binding any parameters first.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ReplicateOnChangeStatement() {
    suspend fun invoke(_stmt: PreparedStatement): Unit {
            _stmt.executeUpdateAsyncKmp()
            
    }
}
