package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

/**
 * Suspends while running the caller's prepared update, binding no parameters first.
 */
internal suspend fun PreparedStatement.ClazzLogAttendanceRecordDaoJdbcReplicateOnChange() {
	this.executeUpdateAsyncKmp()
}
