/*
 * Runs the prepared update without binding any parameters, suspending until it completes, and
 * returns nothing.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ReplicateOnChangeStatement() : suspend (PreparedStatement) -> Unit {
    override suspend operator fun invoke(stmt: PreparedStatement) {
        stmt.executeUpdateAsyncKmp()
    }
}
