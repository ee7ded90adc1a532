/*
 * Writes a list of course assignment submissions through one reused prepared update. It rebinds
 * seven parameters for each entity and runs each update, then commits once at the end.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentSubmission

import java.sql.PreparedStatement

internal class UpdateEntityListStatement(
  private val entityList: List<CourseAssignmentSubmission>,
) {
    fun invoke(_stmt: PreparedStatement): Unit {
            // All updates are committed together as one transaction
            _stmt.connection.autoCommit = false
        // An empty list runs no updates but still reaches the commit.
        entityList.forEach {
        	
        	_stmt.setLong(1, it.casAssignmentUid)
        _stmt.setLong(2, it.casSubmitterUid)
        _stmt.setLong(3, it.casSubmitterPersonUid)
        _stmt.setString(4, it.casText)
        _stmt.setInt(5, it.casType)
        _stmt.setLong(6, it.casTimestamp)
        // casUid always takes the last index, after the six field values.
        _stmt.setLong(7, it.casUid)
            _stmt.executeUpdate()
        }
        // If any update throws, the commit is skipped and the connection is left with autoCommit
        // off.
        _stmt.connection.commit()
    }
}
