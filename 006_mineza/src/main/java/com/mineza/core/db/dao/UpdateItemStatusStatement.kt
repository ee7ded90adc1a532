/*
 * Binds a status code and item uid to a prepared statement, then executes the update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun updateItemStatusStatement(stmt: PreparedStatement, status: Int, cjiUid: Long) {
    stmt.setInt(1, status)
    stmt.setLong(2, cjiUid)
    stmt.executeUpdateAsyncKmp()
}
