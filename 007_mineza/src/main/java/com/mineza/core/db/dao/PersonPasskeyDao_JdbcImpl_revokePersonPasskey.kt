/*
 * Binds a person uid to a prepared update, runs it asynchronously and returns its Int result.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

private suspend fun revokePersonPasskey(
	_stmt: PreparedStatement,
	uid: Long,
): Int {
	_stmt.setLong(1, uid)
	return _stmt.executeUpdateAsyncKmp()
}
