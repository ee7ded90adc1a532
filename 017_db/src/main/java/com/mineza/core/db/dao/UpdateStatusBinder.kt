package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

/**
 * Binds the status update parameters and runs the update, returning the affected row count.
 */
internal suspend fun PreparedStatement.updateStatusBinder(
	_invitestatus: Int, _clazzinviteuid: Long, _newstatusdate: Long
) : Int {
	// Positions 1 to 3 must match the placeholder order in the statement's SQL.
	this.setInt(1, _invitestatus)
	this.setLong(2, _clazzinviteuid)
	this.setLong(3, _newstatusdate)
	return executeUpdateAsyncKmp()
}
