/*
 * Returns a lambda that binds each member's fields to one prepared update, runs it and commits
 * once after the loop; an empty list runs nothing but still commits.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroupMember
import java.sql.PreparedStatement

// Runs one update per entity and commits them together as a single transaction
internal fun updateListStatementSetter(entityList: List<LearnerGroupMember>): (PreparedStatement)
    -> Unit = { _stmt ->
    _stmt.connection.autoCommit = false
    entityList.forEach { _entity ->
        _stmt.setLong(1, _entity.learnerGroupMemberPersonUid)
        _stmt.setLong(2, _entity.learnerGroupMemberLgUid)
        _stmt.setInt(3, _entity.learnerGroupMemberRole)
        _stmt.setBoolean(4, _entity.learnerGroupMemberActive)
        _stmt.setLong(5, _entity.learnerGroupMemberMCSN)
        _stmt.setLong(6, _entity.learnerGroupMemberCSN)
        _stmt.setInt(7, _entity.learnerGroupMemberLCB)
        _stmt.setLong(8, _entity.learnerGroupMemberLct)
        // The uid is bound last, as parameter 9, so the statement's placeholders must follow this
        // same order.
        _stmt.setLong(9, _entity.learnerGroupMemberUid)
        // If any update throws, the commit below is skipped.
        _stmt.executeUpdate()
    }
    _stmt.connection.commit()
}
