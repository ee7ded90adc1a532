/*
 * Turns the current row of a JDBC result set into a Clazz entity. It first reads each column by
 * its label into a local, then copies the locals onto a newly constructed Clazz. ClazzEntityMapper
 * builds it around the same result set it hands to readFirstOrDefault, so the row it reads is the
 * one the cursor is positioned on when the callback runs. It never moves the cursor itself.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.Clazz
import java.sql.ResultSet

// Reads from the result set given at construction, not from the argument
internal class ClazzRowReader(private val resultSet: ResultSet): (ResultSet) -> Clazz {
  /**
   * Because the argument is ignored, the caller must build this reader with the very result set it
   * iterates; with a different one the fields would come from that other cursor's row.
   */
  override operator fun invoke(row: ResultSet): Clazz {
    // For SQL NULL, the JDBC getters give defaults: getLong and getInt return 0, getFloat returns
    // 0.0 and getBoolean returns false. So a NULL uid reads as 0L, and only the string columns can
    // come back as null. A label missing from the result set makes the getter throw SQLException.
    val clazzUid = resultSet.getLong("clazzUid")
    val clazzName = resultSet.getString("clazzName")
    val clazzDesc = resultSet.getString("clazzDesc")
    val attendanceAverage = resultSet.getFloat("attendanceAverage")
    val clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
    val clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
    val isClazzActive = resultSet.getBoolean("isClazzActive")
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
    val clazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
    val clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
    val clazzCode = resultSet.getString("clazzCode")
    // All columns are read before the entity exists. The assignments below rely on Clazz having a
    // no-argument constructor and writable properties.
    val entity = Clazz()
    entity.clazzUid = clazzUid
    entity.clazzName = clazzName
    entity.clazzDesc = clazzDesc
    entity.attendanceAverage = attendanceAverage
    entity.clazzHolidayUMCalendarUid = clazzHolidayUMCalendarUid
    entity.clazzScheuleUMCalendarUid = clazzScheuleUMCalendarUid
    entity.isClazzActive = isClazzActive
    entity.clazzLocationUid = clazzLocationUid
    entity.clazzStartTime = clazzStartTime
    entity.clazzEndTime = clazzEndTime
    entity.clazzFeatures = clazzFeatures
    entity.clazzSchoolUid = clazzSchoolUid
    entity.clazzEnrolmentPolicy = clazzEnrolmentPolicy
    entity.clazzTerminologyUid = clazzTerminologyUid
    entity.clazzMasterChangeSeqNum = clazzMasterChangeSeqNum
    entity.clazzLocalChangeSeqNum = clazzLocalChangeSeqNum
    entity.clazzLastChangedBy = clazzLastChangedBy
    entity.clazzLct = clazzLct
    entity.clazzTimeZone = clazzTimeZone
    entity.clazzStudentsPersonGroupUid = clazzStudentsPersonGroupUid
    entity.clazzTeachersPersonGroupUid = clazzTeachersPersonGroupUid
    entity.clazzPendingStudentsPersonGroupUid = clazzPendingStudentsPersonGroupUid
    entity.clazzParentsPersonGroupUid = clazzParentsPersonGroupUid
    entity.clazzCode = clazzCode
    return entity
  }
}
