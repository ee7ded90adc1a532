package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

/**
 * Binds newNodeId to placeholders one and two, then runs the update while suspending.
 */
internal suspend fun PreparedStatement.ClazzLogAttendanceRecordDaoJdbcReplicateOnNewNode(newNodeId: Long) {
	this.setLong(1, newNodeId)
	this.setLong(2, newNodeId)
	this.executeUpdateAsyncKmp()
}
