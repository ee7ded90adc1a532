/*
 * Binds the two uids into the 25 placeholders of the course-with-permissions query, then runs it
 * through SuspendingStatementExecutor and maps the first row with ClazzWithPermissionsRowMapper.
 */
package com.mineza.core.db.dao

import com.sqlhelper.jdbc.result.ResultSetHelper
import com.mineza.database.statement.query.SuspendingStatementExecutor
import com.mineza.model.db.composites.ClazzWithPermission
import java.sql.PreparedStatement

internal class ClazzPermissionStatementBinder(private val clazzUid: Long,
		private val accountPersonUid: Long) : suspend (PreparedStatement) -> ClazzWithPermission? {

	/**
	 * Indexes 1 to 18 and 20 to 25 repeat the pattern clazzUid, person, person, clazzUid, person,
	 * person once per permission block, so adding or removing a placeholder in any block shifts
	 * every later index.
	 */
	override suspend fun invoke(stmt: PreparedStatement): ClazzWithPermission? {
		 // Values follow the order of the ? placeholders in the query
		 stmt.setLong(1, clazzUid)
		 stmt.setLong(2, accountPersonUid)
		 stmt.setLong(3, accountPersonUid)
		 stmt.setLong(4, clazzUid)
		 stmt.setLong(5, accountPersonUid)
		 stmt.setLong(6, accountPersonUid)
		 stmt.setLong(7, clazzUid)
		 stmt.setLong(8, accountPersonUid)
		 stmt.setLong(9, accountPersonUid)
		 stmt.setLong(10, clazzUid)
		 stmt.setLong(11, accountPersonUid)
		 stmt.setLong(12, accountPersonUid)
		 stmt.setLong(13, clazzUid)
		 stmt.setLong(14, accountPersonUid)
		 stmt.setLong(15, accountPersonUid)
		 stmt.setLong(16, clazzUid)
		 stmt.setLong(17, accountPersonUid)
		 stmt.setLong(18, accountPersonUid)
		 // Index 19 stands alone between the third and fourth groups of six.
		 stmt.setLong(19, clazzUid)
		 stmt.setLong(20, clazzUid)
		 stmt.setLong(21, accountPersonUid)
		 stmt.setLong(22, accountPersonUid)
		 stmt.setLong(23, clazzUid)
		 stmt.setLong(24, accountPersonUid)
		 stmt.setLong(25, accountPersonUid)
		 return ResultSetHelper.useResults(SuspendingStatementExecutor.executeQuery(stmt), ClazzWithPermissionsRowMapper)
	}
}
