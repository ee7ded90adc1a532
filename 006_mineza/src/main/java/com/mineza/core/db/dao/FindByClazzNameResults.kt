/*
 * Turns every row of a Clazz query result into a new Clazz entity and appends it to a shared list
 * reference. FindByClazzNameStatement builds this with the ObjectRef it was given, executes its
 * query and passes the ResultSet through useResults. The caller then reads its list from that same
 * reference once the statement callback returns.
 */
package com.mineza.core.db.dao

/**
 * Holds the caller's ObjectRef rather than a list, so caller and callback share one list; element
 * must already hold a mutable list, because rows are added to it and no list is created here.
 */
internal class FindByClazzNameResults(
  private val result: kotlin.jvm.internal.Ref.ObjectRef<MutableList<com.mineza.lib.db.entities.Clazz>>,
) : (java.sql.ResultSet) -> Unit {
  override fun invoke(resultSet: java.sql.ResultSet) {
    // Walks every row in cursor order; an empty result set adds nothing, and entries already in
    // the list stay, so reusing one reference accumulates results across calls.
    while (resultSet.next()) {
        // Columns are read by label, so the query must return each of these names; per JDBC, the
        // numeric getters give 0 and getBoolean gives false for SQL NULL, while getString keeps
        // null.
        val tmpClazzUid = resultSet.getLong("clazzUid")
        val tmpClazzName = resultSet.getString("clazzName")
        val tmpClazzDesc = resultSet.getString("clazzDesc")
        val tmpAttendanceAverage = resultSet.getFloat("attendanceAverage")
        val tmpClazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmpClazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmpIsClazzActive = resultSet.getBoolean("isClazzActive")
        val tmpClazzLocationUid = resultSet.getLong("clazzLocationUid")
        val tmpClazzStartTime = resultSet.getLong("clazzStartTime")
        val tmpClazzEndTime = resultSet.getLong("clazzEndTime")
        val tmpClazzFeatures = resultSet.getLong("clazzFeatures")
        val tmpClazzSchoolUid = resultSet.getLong("clazzSchoolUid")
        val tmpClazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy")
        val tmpClazzTerminologyUid = resultSet.getLong("clazzTerminologyUid")
        val tmpClazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
        val tmpClazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
        val tmpClazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
        val tmpClazzLct = resultSet.getLong("clazzLct")
        val tmpClazzTimeZone = resultSet.getString("clazzTimeZone")
        val tmpClazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmpClazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmpClazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmpClazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
        val tmpClazzCode = resultSet.getString("clazzCode")
        // A fresh entity per row, so each list element is a distinct object even when two rows
        // carry the same clazzUid.
        val alreadyExistingEntity = com.mineza.lib.db.entities.Clazz()
        alreadyExistingEntity.clazzUid = tmpClazzUid
        alreadyExistingEntity.clazzName = tmpClazzName
        alreadyExistingEntity.clazzDesc = tmpClazzDesc
        alreadyExistingEntity.attendanceAverage = tmpAttendanceAverage
        alreadyExistingEntity.clazzHolidayUMCalendarUid = tmpClazzHolidayUMCalendarUid
        alreadyExistingEntity.clazzScheuleUMCalendarUid = tmpClazzScheuleUMCalendarUid
        // The isClazzActive column maps onto the clazzActive property, the only place where column
        // label and property name differ.
        alreadyExistingEntity.clazzActive = tmpIsClazzActive
        alreadyExistingEntity.clazzLocationUid = tmpClazzLocationUid
        alreadyExistingEntity.clazzStartTime = tmpClazzStartTime
        alreadyExistingEntity.clazzEndTime = tmpClazzEndTime
        alreadyExistingEntity.clazzFeatures = tmpClazzFeatures
        alreadyExistingEntity.clazzSchoolUid = tmpClazzSchoolUid
        alreadyExistingEntity.clazzEnrolmentPolicy = tmpClazzEnrolmentPolicy
        alreadyExistingEntity.clazzTerminologyUid = tmpClazzTerminologyUid
        alreadyExistingEntity.clazzMasterChangeSeqNum = tmpClazzMasterChangeSeqNum
        alreadyExistingEntity.clazzLocalChangeSeqNum = tmpClazzLocalChangeSeqNum
        alreadyExistingEntity.clazzLastChangedBy = tmpClazzLastChangedBy
        alreadyExistingEntity.clazzLct = tmpClazzLct
        alreadyExistingEntity.clazzTimeZone = tmpClazzTimeZone
        alreadyExistingEntity.clazzStudentsPersonGroupUid = tmpClazzStudentsPersonGroupUid
        alreadyExistingEntity.clazzTeachersPersonGroupUid = tmpClazzTeachersPersonGroupUid
        alreadyExistingEntity.clazzPendingStudentsPersonGroupUid = tmpClazzPendingStudentsPersonGroupUid
        alreadyExistingEntity.clazzParentsPersonGroupUid = tmpClazzParentsPersonGroupUid
        alreadyExistingEntity.clazzCode = tmpClazzCode
        result.element.add(alreadyExistingEntity)
    }
  }
}
