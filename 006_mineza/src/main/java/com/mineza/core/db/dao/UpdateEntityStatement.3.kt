/*
 * Binds one course assignment submission's fields to a seven-parameter prepared update and runs it
 * synchronously, returning the affected row count.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentSubmission

import java.sql.PreparedStatement

internal class UpdateEntityStatement(
  private val entity: CourseAssignmentSubmission,
) {
    fun invoke(_stmt: PreparedStatement): Int {
            _stmt.setLong(1, entity.casAssignmentUid)
        _stmt.setLong(2, entity.casSubmitterUid)
        _stmt.setLong(3, entity.casSubmitterPersonUid)
        _stmt.setString(4, entity.casText)
        _stmt.setInt(5, entity.casType)
        _stmt.setLong(6, entity.casTimestamp)
        // The binding order matches the per-entity order used by the list update.
        _stmt.setLong(7, entity.casUid)
            // The JDBC row count is returned as is, so 0 means no rows were affected.
            return _stmt.executeUpdate()
    }
}
