package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment

/**
 * Bind prepared statement parameters then run executeUpdate on the statement, returning the
 * number of updated rows
 */
class AttachmentUpdateBinder(
  private val entity: CourseAssignmentSubmissionAttachment
) : (java.sql.PreparedStatement) -> kotlin.Int {
  override fun invoke(_stmt: java.sql.PreparedStatement): kotlin.Int {
    _stmt.setLong(1, entity.casaSubmissionUid)
    _stmt.setString(2, entity.casaMimeType)
    _stmt.setString(3, entity.casaFileName)
    _stmt.setString(4, entity.casaUri)
    _stmt.setString(5, entity.casaMd5)
    _stmt.setInt(6, entity.casaSize)
    _stmt.setLong(7, entity.casaTimestamp)
    // Indexes are 1-based and must follow the statement's placeholder order. casaUid is bound
    // last, at index 8.
    _stmt.setLong(8, entity.casaUid)
    // Returns the number of rows changed, which is zero when nothing was updated.
    return _stmt.executeUpdate()
  }
}
