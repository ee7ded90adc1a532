/*
 * Three suspend extension functions each fill in an already-prepared JDBC statement, run it
 * asynchronously and map at most one row to a ClazzEnrolment. Each function binds Long parameters
 * by position, executes the query and reads fourteen named columns into a fresh entity. The entity
 * is handed back through a Ref.ObjectRef rather than a return value. That ref is written only when
 * the result set has a row, so a caller that starts with element = null sees null when nothing
 * matches. These functions neither prepare nor close the statement, so its SQL must have matching
 * placeholders and column names.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzEnrolment
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Binds personUid to placeholder 1 and clazzUid to placeholder 2. Both are Long, so if the SQL
 * lists the columns in the other order, the query silently looks up the wrong pair instead of
 * failing.
 */
public suspend fun PreparedStatement.findByPersonUidAndClazzUidAsync(
  personUid: Long,
  clazzUid: Long,
  result: Ref.ObjectRef<ClazzEnrolment?>,
) {
  setLong(1, personUid)
  setLong(2, clazzUid)
  // The query runs through the async helper, and the result set is only read inside the useResults
  // block. Any SQLException from executing or reading propagates to the suspended caller, and the
  // ref is left untouched.
  this.executeQueryAsyncKmp().useResults { _resultSet ->
    if (_resultSet.next()) {
      // Columns are read by label, so the query must return every one of these fourteen names. If
      // a label is missing, the JDBC getter throws rather than defaulting.
      val tmpClazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
      val tmpClazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
      val tmpClazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
      val tmpClazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
      // JDBC primitive getters turn SQL NULL into zero values, so a NULL date left is read as 0L
      // here and cannot be told apart from a stored 0.
      val tmpClazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
      val tmpClazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
      // A NULL attendance percentage is read as 0.0f, and a NULL active flag at the next line is
      // read as false, following the same JDBC rule.
      val tmpClazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
      val tmpClazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
      val tmpClazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
      val tmpClazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
      // Both change sequence numbers and the last-changed time are copied unchanged, so the entity
      // keeps the row's sync bookkeeping values exactly as stored.
      val tmpClazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
      val tmpClazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
      val tmpClazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
      val tmpClazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
      // All values are read into locals first, and the entity is then built with its no-arg
      // constructor and each property set. The entity is therefore only created once every column
      // read has succeeded.
      val _entity = ClazzEnrolment()
      _entity.clazzEnrolmentUid = tmpClazzEnrolmentUid
      _entity.clazzEnrolmentPersonUid = tmpClazzEnrolmentPersonUid
      _entity.clazzEnrolmentClazzUid = tmpClazzEnrolmentClazzUid
      _entity.clazzEnrolmentDateJoined = tmpClazzEnrolmentDateJoined
      _entity.clazzEnrolmentDateLeft = tmpClazzEnrolmentDateLeft
      _entity.clazzEnrolmentRole = tmpClazzEnrolmentRole
      _entity.clazzEnrolmentAttendancePercentage = tmpClazzEnrolmentAttendancePercentage
      _entity.clazzEnrolmentActive = tmpClazzEnrolmentActive
      _entity.clazzEnrolmentLeavingReasonUid = tmpClazzEnrolmentLeavingReasonUid
      _entity.clazzEnrolmentOutcome = tmpClazzEnrolmentOutcome
      _entity.clazzEnrolmentLocalChangeSeqNum = tmpClazzEnrolmentLocalChangeSeqNum
      _entity.clazzEnrolmentMasterChangeSeqNum = tmpClazzEnrolmentMasterChangeSeqNum
      _entity.clazzEnrolmentLastChangedBy = tmpClazzEnrolmentLastChangedBy
      _entity.clazzEnrolmentLct = tmpClazzEnrolmentLct
      // This is the only write to the ref. When there is no row, the ref keeps its earlier value,
      // so a ref reused across calls can still hold an entity from a previous lookup.
      result.element = _entity
    }
  }
}

/**
 * Binds a single placeholder with the enrolment uid and maps the row with the same fourteen-column
 * logic as the function above.
 */
public suspend fun PreparedStatement.findByUid(uid: Long, result: Ref.ObjectRef<ClazzEnrolment?>) {
  setLong(1, uid)
  this.executeQueryAsyncKmp().useResults { _resultSet ->
    if (_resultSet.next()) {
      val tmpClazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
      val tmpClazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
      val tmpClazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
      val tmpClazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
      val tmpClazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
      val tmpClazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
      val tmpClazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
      val tmpClazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
      val tmpClazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
      val tmpClazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
      val tmpClazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
      val tmpClazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
      val tmpClazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
      val tmpClazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
      val _entity = ClazzEnrolment()
      _entity.clazzEnrolmentUid = tmpClazzEnrolmentUid
      _entity.clazzEnrolmentPersonUid = tmpClazzEnrolmentPersonUid
      _entity.clazzEnrolmentClazzUid = tmpClazzEnrolmentClazzUid
      _entity.clazzEnrolmentDateJoined = tmpClazzEnrolmentDateJoined
      _entity.clazzEnrolmentDateLeft = tmpClazzEnrolmentDateLeft
      _entity.clazzEnrolmentRole = tmpClazzEnrolmentRole
      _entity.clazzEnrolmentAttendancePercentage = tmpClazzEnrolmentAttendancePercentage
      _entity.clazzEnrolmentActive = tmpClazzEnrolmentActive
      _entity.clazzEnrolmentLeavingReasonUid = tmpClazzEnrolmentLeavingReasonUid
      _entity.clazzEnrolmentOutcome = tmpClazzEnrolmentOutcome
      _entity.clazzEnrolmentLocalChangeSeqNum = tmpClazzEnrolmentLocalChangeSeqNum
      _entity.clazzEnrolmentMasterChangeSeqNum = tmpClazzEnrolmentMasterChangeSeqNum
      _entity.clazzEnrolmentLastChangedBy = tmpClazzEnrolmentLastChangedBy
      _entity.clazzEnrolmentLct = tmpClazzEnrolmentLct
      result.element = _entity
    }
  }
}

/**
 * The body matches findByUid apart from the output parameter's name. This function itself does no
 * observing or repeated querying; it binds, runs once and maps at most one row.
 */
public suspend fun PreparedStatement.findByUidLive(uid: Long,
    liveResult: Ref.ObjectRef<ClazzEnrolment?>) {
  setLong(1, uid)
  this.executeQueryAsyncKmp().useResults { _resultSet ->
    if (_resultSet.next()) {
      val tmpClazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
      val tmpClazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
      val tmpClazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
      val tmpClazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
      val tmpClazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
      val tmpClazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
      val tmpClazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
      val tmpClazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
      val tmpClazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
      val tmpClazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
      val tmpClazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
      val tmpClazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
      val tmpClazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
      val tmpClazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
      val _entity = ClazzEnrolment()
      _entity.clazzEnrolmentUid = tmpClazzEnrolmentUid
      _entity.clazzEnrolmentPersonUid = tmpClazzEnrolmentPersonUid
      _entity.clazzEnrolmentClazzUid = tmpClazzEnrolmentClazzUid
      _entity.clazzEnrolmentDateJoined = tmpClazzEnrolmentDateJoined
      _entity.clazzEnrolmentDateLeft = tmpClazzEnrolmentDateLeft
      _entity.clazzEnrolmentRole = tmpClazzEnrolmentRole
      _entity.clazzEnrolmentAttendancePercentage = tmpClazzEnrolmentAttendancePercentage
      _entity.clazzEnrolmentActive = tmpClazzEnrolmentActive
      _entity.clazzEnrolmentLeavingReasonUid = tmpClazzEnrolmentLeavingReasonUid
      _entity.clazzEnrolmentOutcome = tmpClazzEnrolmentOutcome
      _entity.clazzEnrolmentLocalChangeSeqNum = tmpClazzEnrolmentLocalChangeSeqNum
      _entity.clazzEnrolmentMasterChangeSeqNum = tmpClazzEnrolmentMasterChangeSeqNum
      _entity.clazzEnrolmentLastChangedBy = tmpClazzEnrolmentLastChangedBy
      _entity.clazzEnrolmentLct = tmpClazzEnrolmentLct
      // As in the other two functions, the ref is set only when a row was found. A missing uid
      // leaves liveResult unchanged rather than clearing it to null.
      liveResult.element = _entity
    }
  }
}
