/*
 * Runs a prepared replication statement as an update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun replicateOnChange(stmt: PreparedStatement) {
    stmt.executeUpdateAsyncKmp()
}
