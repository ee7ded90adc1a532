package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

/**
 * Binds newNodeId to parameters 1, 2 and 3 of the statement, then runs it through the suspending
 * executeUpdateAsyncKmp.
 */
internal suspend fun replicateOnNewNodeStatement(_stmt: PreparedStatement, newNodeId: Long) {
	_stmt.setLong(1, newNodeId)
	_stmt.setLong(2, newNodeId)
	_stmt.setLong(3, newNodeId)
	_stmt.executeUpdateAsyncKmp()
}
