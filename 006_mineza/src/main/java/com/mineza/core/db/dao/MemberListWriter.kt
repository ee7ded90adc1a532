/*
 * Binds each PersonGroupMember's fields to the eight placeholders of a caller-supplied prepared
 * statement and runs one update per entity, committing once after the whole list.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember

import java.sql.PreparedStatement

internal class MemberListWriter(
	private val entityList: List<PersonGroupMember>,
) : (PreparedStatement) -> Unit {
	override fun invoke(_stmt: PreparedStatement) {
		// All updates are committed together as one transaction
		_stmt.connection.autoCommit = false
		entityList.forEach { _entity ->
			var _stmtParamIndex = 1
			_stmt.setBoolean(_stmtParamIndex++, _entity.groupMemberActive)
			_stmt.setLong(_stmtParamIndex++, _entity.groupMemberPersonUid)
			_stmt.setLong(_stmtParamIndex++, _entity.groupMemberGroupUid)
			_stmt.setLong(_stmtParamIndex++, _entity.groupMemberMasterCsn)
			_stmt.setLong(_stmtParamIndex++, _entity.groupMemberLocalCsn)
			_stmt.setInt(_stmtParamIndex++, _entity.groupMemberLastChangedBy)
			_stmt.setLong(_stmtParamIndex++, _entity.groupMemberLct)
			_stmt.setLong(_stmtParamIndex++, _entity.groupMemberUid)
			_stmt.executeUpdate()
		}
		_stmt.connection.commit()
	}
}
