/*
 * Maps each row of a result set to a ClazzEnrolmentWithClazzAndAttendance, with a Clazz built from
 * the same row, and appends each result to a list held in a shared Ref. The attendance column and
 * the enrolment columns are copied as read. The 24 Clazz columns are each checked with wasNull, so
 * a row where all of them are NULL gets no Clazz from this handler. The handler keeps no state
 * beyond the Ref, so its results land in the list the caller supplied.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzAndAttendance
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Serves as the function passed to useResults. The Ref's element must already hold a list that
 * accepts add. Each row is appended and nothing is cleared first, so rows from an earlier call
 * stay ahead of the new ones.
 */
class ClazzEnrolmentWithClazzResultHandler(private val _liveResult: Ref.ObjectRef<List<ClazzEnrolmentWithClazzAndAttendance>>): (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
      // Builds one entity per row and adds them in the order the result set returns rows. An empty
      // result set adds nothing and leaves the list as it was.
      while(_resultSet.next()) {
        // These columns are read without null checks. Under JDBC a NULL reads as 0 from the
        // numeric getters and false from getBoolean, so here a missing value cannot be told apart
        // from a real zero.
        val tmp_attendance = _resultSet.getFloat("attendance")
        val tmp_clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
        val tmp_clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
        val tmp_clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
        val tmp_clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
        val tmp_clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
        val tmp_clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
        val tmp_clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
        val tmp_clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
        val tmp_clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
        val tmp_clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
        val tmp_clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
        val tmp_clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
        val tmp_clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
        val tmp_clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
        // Every column is read before the entity is built. An unknown column label therefore
        // throws before this row is added, while rows added earlier stay in the list.
        val _entity = ClazzEnrolmentWithClazzAndAttendance()
        _entity.attendance = tmp_attendance
        _entity.clazzEnrolmentUid = tmp_clazzEnrolmentUid
        _entity.clazzEnrolmentPersonUid = tmp_clazzEnrolmentPersonUid
        _entity.clazzEnrolmentClazzUid = tmp_clazzEnrolmentClazzUid
        _entity.clazzEnrolmentDateJoined = tmp_clazzEnrolmentDateJoined
        _entity.clazzEnrolmentDateLeft = tmp_clazzEnrolmentDateLeft
        _entity.clazzEnrolmentRole = tmp_clazzEnrolmentRole
        _entity.clazzEnrolmentAttendancePercentage = tmp_clazzEnrolmentAttendancePercentage
        _entity.clazzEnrolmentActive = tmp_clazzEnrolmentActive
        _entity.clazzEnrolmentLeavingReasonUid = tmp_clazzEnrolmentLeavingReasonUid
        _entity.clazzEnrolmentOutcome = tmp_clazzEnrolmentOutcome
        _entity.clazzEnrolmentLocalChangeSeqNum = tmp_clazzEnrolmentLocalChangeSeqNum
        _entity.clazzEnrolmentMasterChangeSeqNum = tmp_clazzEnrolmentMasterChangeSeqNum
        _entity.clazzEnrolmentLastChangedBy = tmp_clazzEnrolmentLastChangedBy
        _entity.clazzEnrolmentLct = tmp_clazzEnrolmentLct
        // The joined Clazz is only created when at least one of its columns is non-null
        var _clazz_nullFieldCount = 0
        // Each wasNull call must come straight after its getter, because it reports only on the
        // most recent column read. Putting another read between a getter and its check would count
        // the wrong column.
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzName = _resultSet.getString("clazzName")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        // The isClazzActive column is stored in the Clazz property clazzActive, the one place
        // where the column and property names differ.
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzEnrolmentPolicy = _resultSet.getInt("clazzEnrolmentPolicy")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzTerminologyUid = _resultSet.getLong("clazzTerminologyUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        // clazzCode is the 24th checked column, which is where the threshold below comes from.
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        // 24 is the number of Clazz columns counted above, so only a row where every one was NULL
        // skips this block. With 24 nulls no Clazz is attached. A row with only clazzName set
        // gives 23 nulls and still builds a Clazz, with its other numeric fields at 0 and strings
        // null. Adding or removing a checked column means changing this number.
        if(_clazz_nullFieldCount < 24) {
          // The entity is new for each row, so this creates a Clazz only when the entity's default
          // clazz is null. A default instance would be kept and overwritten instead.
          if(_entity.clazz == null) {
            _entity.clazz = Clazz()
          }
          // Each field is assigned whether or not its column was NULL; the null count only decides
          // whether a Clazz exists.
          _entity.clazz!!.clazzUid = tmp_clazzUid
          _entity.clazz!!.clazzName = tmp_clazzName
          _entity.clazz!!.clazzDesc = tmp_clazzDesc
          _entity.clazz!!.attendanceAverage = tmp_attendanceAverage
          _entity.clazz!!.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
          _entity.clazz!!.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
          _entity.clazz!!.clazzActive = tmp_isClazzActive
          _entity.clazz!!.clazzLocationUid = tmp_clazzLocationUid
          _entity.clazz!!.clazzStartTime = tmp_clazzStartTime
          _entity.clazz!!.clazzEndTime = tmp_clazzEndTime
          _entity.clazz!!.clazzFeatures = tmp_clazzFeatures
          _entity.clazz!!.clazzSchoolUid = tmp_clazzSchoolUid
          _entity.clazz!!.clazzEnrolmentPolicy = tmp_clazzEnrolmentPolicy
          _entity.clazz!!.clazzTerminologyUid = tmp_clazzTerminologyUid
          _entity.clazz!!.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
          _entity.clazz!!.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
          _entity.clazz!!.clazzLastChangedBy = tmp_clazzLastChangedBy
          _entity.clazz!!.clazzLct = tmp_clazzLct
          _entity.clazz!!.clazzTimeZone = tmp_clazzTimeZone
          _entity.clazz!!.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
          _entity.clazz!!.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
          _entity.clazz!!.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
          _entity.clazz!!.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
          _entity.clazz!!.clazzCode = tmp_clazzCode
        }
      (_liveResult.element as MutableList<ClazzEnrolmentWithClazzAndAttendance>).add(_entity)
      }
  }
}
