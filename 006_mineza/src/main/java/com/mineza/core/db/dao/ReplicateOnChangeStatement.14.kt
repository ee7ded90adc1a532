package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

/**
 * Runs the given prepared statement as an update through the suspending executeUpdateAsyncKmp,
 * with no parameters bound here.
 */
internal suspend fun replicateOnChangeStatement(_stmt: PreparedStatement) {
	_stmt.executeUpdateAsyncKmp()
}
