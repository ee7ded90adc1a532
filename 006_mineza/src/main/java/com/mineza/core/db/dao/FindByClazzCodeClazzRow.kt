/*
 * Reads at most one row of a class query result into a Clazz entity and stores it in a
 * Ref.ObjectRef the caller owns. findByClazzCodeStatement binds the code, runs the query and hands
 * the result set to this handler through useResults; the caller then reads result.element.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * result is written only when a row exists, so with no match it keeps whatever value the caller
 * set before the call.
 */
internal class FindByClazzCodeClazzRow(
    private val result: Ref.ObjectRef<Clazz?>,
) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    // Uses if rather than while, so only the first row is mapped and further rows stay unread; a
    // code matching two classes yields whichever row the query returns first.
    if (resultSet.next() ) {
      // Per JDBC, the numeric and boolean getters return 0, 0.0 or false for SQL NULL and
      // getString returns null, so an absent number cannot be told apart from zero.
      val clazzUid = resultSet.getLong("clazzUid")
      val clazzName = resultSet.getString("clazzName")
      val clazzDesc = resultSet.getString("clazzDesc")
      val attendanceAverage = resultSet.getFloat("attendanceAverage")
      val clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
      val clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
      // The result column is isClazzActive; the local name drops the is prefix.
      val clazzActive = resultSet.getBoolean("isClazzActive")
      val clazzLocationUid = resultSet.getLong("clazzLocationUid")
      val clazzStartTime = resultSet.getLong("clazzStartTime")
      val clazzEndTime = resultSet.getLong("clazzEndTime")
      val clazzFeatures = resultSet.getLong("clazzFeatures")
      val clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
      val clazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy")
      val clazzTerminologyUid = resultSet.getLong("clazzTerminologyUid")
      val clazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
      val clazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
      val clazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
      val clazzLct = resultSet.getLong("clazzLct")
      val clazzTimeZone = resultSet.getString("clazzTimeZone")
      val clazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
      val clazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
      val clazzPendingStudentsPersonGroupUid =
          resultSet.getLong("clazzPendingStudentsPersonGroupUid")
      val clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
      val clazzCode = resultSet.getString("clazzCode")
      val _entity = Clazz()
      _entity.clazzUid = clazzUid
      _entity.clazzName = clazzName
      _entity.clazzDesc = clazzDesc
      _entity.attendanceAverage = attendanceAverage
      _entity.clazzHolidayUMCalendarUid = clazzHolidayUMCalendarUid
      _entity.clazzScheuleUMCalendarUid = clazzScheuleUMCalendarUid
      _entity.isClazzActive = clazzActive
      _entity.clazzLocationUid = clazzLocationUid
      _entity.clazzStartTime = clazzStartTime
      _entity.clazzEndTime = clazzEndTime
      _entity.clazzFeatures = clazzFeatures
      _entity.clazzSchoolUid = clazzSchoolUid
      _entity.clazzEnrolmentPolicy = clazzEnrolmentPolicy
      _entity.clazzTerminologyUid = clazzTerminologyUid
      _entity.clazzMasterChangeSeqNum = clazzMasterChangeSeqNum
      _entity.clazzLocalChangeSeqNum = clazzLocalChangeSeqNum
      _entity.clazzLastChangedBy = clazzLastChangedBy
      _entity.clazzLct = clazzLct
      _entity.clazzTimeZone = clazzTimeZone
      _entity.clazzStudentsPersonGroupUid = clazzStudentsPersonGroupUid
      _entity.clazzTeachersPersonGroupUid = clazzTeachersPersonGroupUid
      _entity.clazzPendingStudentsPersonGroupUid = clazzPendingStudentsPersonGroupUid
      _entity.clazzParentsPersonGroupUid = clazzParentsPersonGroupUid
      _entity.clazzCode = clazzCode
      // Overwrites the held value, so a reused Ref loses any earlier entity.
      result.element = _entity
    }
  }
}
