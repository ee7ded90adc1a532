package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroup

import java.sql.PreparedStatement

/**
 * Updates every LearnerGroup in the list through one prepared statement, rebinding the same eight
 * parameters as the single-entity update for each entity.
 */
internal class LearnerGroupDaoJdbcUpdateList(
	private val entityList: List<LearnerGroup>,
) : (PreparedStatement) -> Unit {
	override fun invoke(_stmt: PreparedStatement) {
		// All rows are updated in a single transaction, committed after the loop
		_stmt.connection.autoCommit = false
		// An empty list binds nothing and still reaches the commit.
		entityList.forEach { _entity ->
			_stmt.setString(1, _entity.learnerGroupName)
			_stmt.setString(2, _entity.learnerGroupDescription)
			_stmt.setBoolean(3, _entity.learnerGroupActive)
			_stmt.setLong(4, _entity.learnerGroupMCSN)
			_stmt.setLong(5, _entity.learnerGroupCSN)
			_stmt.setInt(6, _entity.learnerGroupLCB)
			_stmt.setLong(7, _entity.learnerGroupLct)
			_stmt.setLong(8, _entity.learnerGroupUid)
			// The per-row counts are dropped. If any update throws, the commit below is not
			// reached.
			_stmt.executeUpdate()
		}
		_stmt.connection.commit()
	}
}
