/*
 * Binds a start time and item uid to a prepared statement and executes the update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun updateStartTimeForJobStatement(stmt: PreparedStatement, startTime: Long, cjiUid: Long) {
    stmt.setLong(1, startTime)
    stmt.setLong(2, cjiUid)
    stmt.executeUpdateAsyncKmp()
}
