/*
 * Sets status, attempt count and item uid on a prepared statement and executes them as one update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun updateJobItemAttemptCountAndStatusStatement(
    stmt: PreparedStatement,
    status: Int,
    attemptCount: Int,
    cjiUid: Long
) {
    stmt.setInt(1, status)
    stmt.setInt(2, attemptCount)
    stmt.setLong(3, cjiUid)
    stmt.executeUpdateAsyncKmp()
}
