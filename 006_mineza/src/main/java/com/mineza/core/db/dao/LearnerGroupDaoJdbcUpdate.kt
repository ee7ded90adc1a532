/*
 * Binds one LearnerGroup's name, description, active flag and its MCSN, CSN, LCB and Lct fields to
 * parameters 1 to 7, binds its uid to 8, then runs the update.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroup

import java.sql.PreparedStatement

internal class LearnerGroupDaoJdbcUpdate(
	private val entity: LearnerGroup,
) : (PreparedStatement) -> Int {
	override fun invoke(_stmt: PreparedStatement): Int {
		_stmt.setString(1, entity.learnerGroupName)
		_stmt.setString(2, entity.learnerGroupDescription)
		_stmt.setBoolean(3, entity.learnerGroupActive)
		_stmt.setLong(4, entity.learnerGroupMCSN)
		_stmt.setLong(5, entity.learnerGroupCSN)
		_stmt.setInt(6, entity.learnerGroupLCB)
		_stmt.setLong(7, entity.learnerGroupLct)
		_stmt.setLong(8, entity.learnerGroupUid)
		// Returns the count that executeUpdate reports, so 0 means no row was changed.
		return _stmt.executeUpdate()
	}
}
