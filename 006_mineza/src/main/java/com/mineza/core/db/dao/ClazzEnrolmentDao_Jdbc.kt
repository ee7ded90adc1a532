/*
 * Maps the rows of a prepared query into ClazzEnrolmentWithClazz objects, each of which may carry
 * a nested Clazz. The caller prepares the statement. The single function binds the person uid,
 * runs the query as a suspending call and walks every row. It reads the enrolment columns straight
 * into the entity, and reads the clazz columns into locals while counting SQL NULLs. A nested
 * Clazz is attached only when at least one of its 24 columns is non-null. Output goes into the
 * caller's list held in the Ref rather than being returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazz
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Expects a statement whose first parameter is the person uid and whose result columns carry the
 * labels read below; a label missing from the result makes the ResultSet getter throw
 * SQLException. Rows are appended to result.element without clearing it, so entries already there
 * stay in front, and two calls with the same holder collect both runs.
 */
internal suspend fun queryClazzEnrolmentsWithClazz(stmt: PreparedStatement,
    personUid: Long, result: Ref.ObjectRef<MutableList<ClazzEnrolmentWithClazz>>): Unit {
  // JDBC parameter indexes are 1-based, so index 1 is the first placeholder in the SQL the
  // statement was prepared with.
  stmt.setLong(1, personUid)
  // All mapping happens inside the useResults block, after the suspending query call has produced
  // the result set.
  stmt.executeQueryAsyncKmp().useResults {
      _resultSet ->
      while (_resultSet.next()) {
          // Enrolment columns are read without wasNull checks, so a SQL NULL here arrives as the
          // JDBC primitive default of 0, 0f or false and cannot be told apart from a stored zero.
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
          // A fresh entity is built for every row, so no field values carry over from the previous
          // row.
          val _entity = ClazzEnrolmentWithClazz()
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
          // Counts how many of the 24 clazz columns below were SQL NULL. This lets a row with no
          // clazz data be told apart from a real clazz whose numeric columns happen to be 0,
          // because getLong and getInt return 0 for NULL.
          var _clazz_nullFieldCount = 0
          // start field required to check if entity exists, or if this is null join
          val tmp_clazzUid = _resultSet.getLong("clazzUid")
          // wasNull reports only on the most recent getter call, so each check must directly
          // follow its own read. Inserting another read between them would test the wrong column.
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzName = _resultSet.getString("clazzName")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzDesc = _resultSet.getString("clazzDesc")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzEnrolmentPolicy = _resultSet.getInt("clazzEnrolmentPolicy")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzTerminologyUid = _resultSet.getLong("clazzTerminologyUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzLct = _resultSet.getLong("clazzLct")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          val tmp_clazzCode = _resultSet.getString("clazzCode")
          if(_resultSet.wasNull())
              _clazz_nullFieldCount++
          if(_clazz_nullFieldCount < 24) {
              // Creates the Clazz only if the entity does not already hold one, so the non-null
              // assertions on the following lines have an object to write into.
              if(_entity.clazz == null)
                  _entity.clazz = Clazz()
              _entity.clazz!!.clazzUid = tmp_clazzUid
              _entity.clazz!!.clazzName = tmp_clazzName
              _entity.clazz!!.clazzDesc = tmp_clazzDesc
              _entity.clazz!!.attendanceAverage = tmp_attendanceAverage
              _entity.clazz!!.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
              _entity.clazz!!.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
              _entity.clazz!!.isClazzActive = tmp_isClazzActive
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
          // The entity is added whether or not a Clazz was attached, so callers must expect
          // enrolments without a Clazz for rows whose clazz columns were all NULL.
          result.element.add(_entity)
      }
  }
}
