/*
 * Binds each attachment's eight fields to one reused prepared statement and runs it once per
 * entity, with auto-commit turned off first so a single commit at the end covers the whole list.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment

/**
 * Run the update statement once per entity within a single transaction, committing at the end
 */
class AttachmentUpdateListBinder(
  private val entityList: List<CourseAssignmentSubmissionAttachment>
) : (java.sql.PreparedStatement) -> kotlin.Unit {
  override fun invoke(_stmt: java.sql.PreparedStatement) {
    // Without this, each executeUpdate would be committed on its own.
    _stmt.connection.autoCommit = false
    entityList.forEach {entity ->
      _stmt.setLong(1, entity.casaSubmissionUid)
      _stmt.setString(2, entity.casaMimeType)
      _stmt.setString(3, entity.casaFileName)
      _stmt.setString(4, entity.casaUri)
      _stmt.setString(5, entity.casaMd5)
      _stmt.setInt(6, entity.casaSize)
      _stmt.setLong(7, entity.casaTimestamp)
      _stmt.setLong(8, entity.casaUid)
      _stmt.executeUpdate()
    }
    // An empty list still reaches this commit, with no updates run.
    _stmt.connection.commit()
  }
}
