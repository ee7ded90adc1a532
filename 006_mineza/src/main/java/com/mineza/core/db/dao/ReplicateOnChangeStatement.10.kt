/*
 * Runs the prepared statement as an update through the suspending helper, binding nothing.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun replicateOnChangeStatement(_stmt: PreparedStatement,) {
	_stmt.executeUpdateAsyncKmp()
}
