/*
 * Runs a prepared update asynchronously, binding no parameters and ignoring the returned update
 * count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ReplicateOnChangeTemplatesStatement {
    suspend operator fun invoke(_stmt: PreparedStatement) {
        _stmt.executeUpdateAsyncKmp()
    }
}
