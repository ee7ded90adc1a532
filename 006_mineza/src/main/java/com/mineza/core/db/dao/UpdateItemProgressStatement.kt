/*
 * Fills a caller-prepared update statement with a job item's progress, total and uid, then
 * executes it.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun updateItemProgressStatement(
    stmt: PreparedStatement,
    cjiProgress: Long,
    cjiTotal: Long,
    cjiUid: Long
) {
    // Positions 1 to 3 must match the placeholder order in the caller's SQL.
    stmt.setLong(1, cjiProgress)
    stmt.setLong(2, cjiTotal)
    stmt.setLong(3, cjiUid)
    stmt.executeUpdateAsyncKmp()
}
