/*
 * Binds one enrolment's fields to a fourteen-parameter update with the uid last, runs it under
 * whatever autocommit setting the connection already has, and returns the count of rows changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzEnrolment
import java.sql.PreparedStatement

internal class ClazzEnrolmentUpdateStatement(
    private val entity: ClazzEnrolment
) : (PreparedStatement) -> Int {
  override fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setLong(1, entity.clazzEnrolmentPersonUid)
    _stmt.setLong(2, entity.clazzEnrolmentClazzUid)
    _stmt.setLong(3, entity.clazzEnrolmentDateJoined)
    _stmt.setLong(4, entity.clazzEnrolmentDateLeft)
    _stmt.setInt(5, entity.clazzEnrolmentRole)
    _stmt.setFloat(6, entity.clazzEnrolmentAttendancePercentage)
    _stmt.setBoolean(7, entity.clazzEnrolmentActive)
    _stmt.setLong(8, entity.clazzEnrolmentLeavingReasonUid)
    _stmt.setInt(9, entity.clazzEnrolmentOutcome)
    _stmt.setLong(10, entity.clazzEnrolmentLocalChangeSeqNum)
    _stmt.setLong(11, entity.clazzEnrolmentMasterChangeSeqNum)
    _stmt.setInt(12, entity.clazzEnrolmentLastChangedBy)
    _stmt.setLong(13, entity.clazzEnrolmentLct)
    _stmt.setLong(14, entity.clazzEnrolmentUid)
    // The count comes straight from executeUpdate, so 0 means the statement matched no row.
    return _stmt.executeUpdate()
  }
}
