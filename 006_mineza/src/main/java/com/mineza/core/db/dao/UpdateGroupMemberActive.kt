/*
 * Fills a prepared statement's four placeholders with the given values in parameter order, then
 * executes it as a suspending update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal suspend fun setGroupMemberActiveParams(
	_stmt: PreparedStatement,
	activeStatus: Boolean,
	updateTime: Long,
	personUid: Long,
	groupUid: Long,
) {
	// The binding order must match the statement's placeholders.
	var _stmtParamIndex = 1
	_stmt.setBoolean(_stmtParamIndex++, activeStatus)
	_stmt.setLong(_stmtParamIndex++, updateTime)
	_stmt.setLong(_stmtParamIndex++, personUid)
	_stmt.setLong(_stmtParamIndex++, groupUid)
	_stmt.executeUpdateAsyncKmp()
}
