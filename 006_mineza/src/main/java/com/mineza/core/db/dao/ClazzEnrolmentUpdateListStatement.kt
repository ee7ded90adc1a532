/*
 * Runs one prepared update per enrolment in the list, binding its fields to the first thirteen
 * parameters and its uid to the fourteenth, then commits them together.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzEnrolment
import java.sql.PreparedStatement

internal class ClazzEnrolmentUpdateListStatement(
    private val entityList: List<ClazzEnrolment>
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    // All updates are committed together as one transaction
    _stmt.connection.autoCommit = false
    // The one statement is reused for each entity, and all fourteen parameters are rebound before
    // every executeUpdate, so no value carries over from the previous entity; an empty list runs
    // no update but still commits.
    entityList.forEach{_entity ->
      _stmt.setLong(1, _entity.clazzEnrolmentPersonUid)
      _stmt.setLong(2, _entity.clazzEnrolmentClazzUid)
      _stmt.setLong(3, _entity.clazzEnrolmentDateJoined)
      _stmt.setLong(4, _entity.clazzEnrolmentDateLeft)
      _stmt.setInt(5, _entity.clazzEnrolmentRole)
      _stmt.setFloat(6, _entity.clazzEnrolmentAttendancePercentage)
      _stmt.setBoolean(7, _entity.clazzEnrolmentActive)
      _stmt.setLong(8, _entity.clazzEnrolmentLeavingReasonUid)
      _stmt.setInt(9, _entity.clazzEnrolmentOutcome)
      _stmt.setLong(10, _entity.clazzEnrolmentLocalChangeSeqNum)
      _stmt.setLong(11, _entity.clazzEnrolmentMasterChangeSeqNum)
      _stmt.setInt(12, _entity.clazzEnrolmentLastChangedBy)
      _stmt.setLong(13, _entity.clazzEnrolmentLct)
      _stmt.setLong(14, _entity.clazzEnrolmentUid)
      _stmt.executeUpdate()
    }
    _stmt.connection.commit()
  }
}
