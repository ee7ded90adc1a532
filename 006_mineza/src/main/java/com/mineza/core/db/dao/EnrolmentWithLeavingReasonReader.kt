/*
 * Turns the first row of a query result into a ClazzEnrolmentWithLeavingReason and hands it back
 * through a shared ObjectRef. findEnrolmentWithLeavingReasonStatement passes the returned lambda
 * to useResults. The enrolment columns are always copied. The nested LeavingReason is filled only
 * when at least one of its six columns is non-null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzEnrolmentWithLeavingReason
import com.mineza.lib.db.entities.LeavingReason

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * The caller keeps the ObjectRef and reads element after the query runs; with no rows, element
 * keeps whatever value the caller gave it.
 */
public fun EnrolmentWithLeavingReasonReader(result: Ref.ObjectRef<ClazzEnrolmentWithLeavingReason?>):
    (ResultSet) -> Unit = { _resultSet ->
  if(_resultSet.next()) {
    // Enrolment columns are read without null checks, so a SQL NULL arrives as the JDBC default:
    // 0, 0.0, false, or null for timeZone.
    val _tmpTimeZone = _resultSet.getString("timeZone")
    val _tmpClazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
    val _tmpClazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
    val _tmpClazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
    val _tmpClazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
    val _tmpClazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
    val _tmpClazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
    val _tmpClazzEnrolmentAttendancePercentage =
        _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
    val _tmpClazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
    val _tmpClazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
    val _tmpClazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
    val _tmpClazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
    val _tmpClazzEnrolmentMasterChangeSeqNum =
        _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
    val _tmpClazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
    val _tmpClazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
    val _entity = ClazzEnrolmentWithLeavingReason()
    _entity.timeZone = _tmpTimeZone
    _entity.clazzEnrolmentUid = _tmpClazzEnrolmentUid
    _entity.clazzEnrolmentPersonUid = _tmpClazzEnrolmentPersonUid
    _entity.clazzEnrolmentClazzUid = _tmpClazzEnrolmentClazzUid
    _entity.clazzEnrolmentDateJoined = _tmpClazzEnrolmentDateJoined
    _entity.clazzEnrolmentDateLeft = _tmpClazzEnrolmentDateLeft
    _entity.clazzEnrolmentRole = _tmpClazzEnrolmentRole
    _entity.clazzEnrolmentAttendancePercentage = _tmpClazzEnrolmentAttendancePercentage
    _entity.clazzEnrolmentActive = _tmpClazzEnrolmentActive
    _entity.clazzEnrolmentLeavingReasonUid = _tmpClazzEnrolmentLeavingReasonUid
    _entity.clazzEnrolmentOutcome = _tmpClazzEnrolmentOutcome
    _entity.clazzEnrolmentLocalChangeSeqNum = _tmpClazzEnrolmentLocalChangeSeqNum
    _entity.clazzEnrolmentMasterChangeSeqNum = _tmpClazzEnrolmentMasterChangeSeqNum
    _entity.clazzEnrolmentLastChangedBy = _tmpClazzEnrolmentLastChangedBy
    _entity.clazzEnrolmentLct = _tmpClazzEnrolmentLct
    // Counting NULL leaving-reason columns tells a missing joined row apart from one whose values
    // happen to be zero.
    var _leavingReason_nullFieldCount = 0
    val _tmpLeavingReasonUid = _resultSet.getLong("leavingReasonUid")
    // wasNull reports only on the most recent get call, so each check must follow its own read
    // directly; getLong alone returns 0 for NULL.
    if(_resultSet.wasNull()) {
      _leavingReason_nullFieldCount += 1
    }

    val _tmpLeavingReasonTitle = _resultSet.getString("leavingReasonTitle")
    if(_resultSet.wasNull()) {
      _leavingReason_nullFieldCount += 1
    }

    val _tmpLeavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
    if(_resultSet.wasNull()) {
      _leavingReason_nullFieldCount += 1
    }

    val _tmpLeavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
    if(_resultSet.wasNull()) {
      _leavingReason_nullFieldCount += 1
    }

    val _tmpLeavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
    if(_resultSet.wasNull()) {
      _leavingReason_nullFieldCount += 1
    }

    val _tmpLeavingReasonLct = _resultSet.getLong("leavingReasonLct")
    if(_resultSet.wasNull()) {
      _leavingReason_nullFieldCount += 1
    }

    // Only when all six columns are NULL (count 6) is the nested object skipped; a row with just
    // leavingReasonTitle set gives count 5 and is filled, with its NULL numbers stored as 0.
    if(_leavingReason_nullFieldCount < 6) {
      // Reuses a LeavingReason already present on the fresh entity, otherwise creates one.
      if(_entity.leavingReason == null) {
        _entity.leavingReason = LeavingReason()
      }

      _entity.leavingReason!!.leavingReasonUid = _tmpLeavingReasonUid
      _entity.leavingReason!!.leavingReasonTitle = _tmpLeavingReasonTitle
      _entity.leavingReason!!.leavingReasonMCSN = _tmpLeavingReasonMCSN
      _entity.leavingReason!!.leavingReasonCSN = _tmpLeavingReasonCSN
      _entity.leavingReason!!.leavingReasonLCB = _tmpLeavingReasonLCB
      _entity.leavingReason!!.leavingReasonLct = _tmpLeavingReasonLct
    }

    // Set only after every column is read, so the caller never sees a half-filled entity.
    result.element = _entity
  }

}
