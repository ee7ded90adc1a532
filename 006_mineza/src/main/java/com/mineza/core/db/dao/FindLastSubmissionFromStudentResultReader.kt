/*
 * Serves as a (ResultSet) -> Unit callback that reads at most one row, copies its seven columns by
 * name into a new CourseAssignmentSubmission and puts that object in the ObjectRef given to the
 * constructor.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentSubmission
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class FindLastSubmissionFromStudentResultReader(private val _result: Ref.ObjectRef<CourseAssignmentSubmission?>) :
    (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Only the first row is used; if the result is empty, _result is left unchanged, so it stays
    // null when the caller started it as null.
    if(_resultSet.next()) {
      val tmp_casUid = _resultSet.getLong("casUid")
      val tmp_casAssignmentUid = _resultSet.getLong("casAssignmentUid")
      val tmp_casSubmitterUid = _resultSet.getLong("casSubmitterUid")
      val tmp_casSubmitterPersonUid = _resultSet.getLong("casSubmitterPersonUid")
      val tmp_casText = _resultSet.getString("casText")
      val tmp_casType = _resultSet.getInt("casType")
      val tmp_casTimestamp = _resultSet.getLong("casTimestamp")
      val _entity = CourseAssignmentSubmission().apply {
        casUid = tmp_casUid
        casAssignmentUid = tmp_casAssignmentUid
        casSubmitterUid = tmp_casSubmitterUid
        casSubmitterPersonUid = tmp_casSubmitterPersonUid
        casText = tmp_casText
        casType = tmp_casType
        casTimestamp = tmp_casTimestamp
      }

      // The entity is built from local copies first and only assigned once all columns have been
      // read.
      _result.element = _entity
    }
  }
}
