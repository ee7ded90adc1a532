/*
 * Runs a prepared update, binding no parameters and discarding the affected-row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun ReplicateOnChangeStatement(stmt: PreparedStatement) {
    stmt.executeUpdateAsyncKmp()
}
