/*
 * Executes the prepared update asynchronously exactly as it stands, binding no parameters, so it
 * suits only SQL without placeholders.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ReplicateOnChangeStatement() : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.executeUpdateAsyncKmp()
    }
}
