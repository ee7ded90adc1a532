/*
 * Reads at most the first row of a Clazz query result into a new Clazz and stores it in a shared
 * nullable reference. The caller supplies the ObjectRef, passes the ResultSet to this callback and
 * afterwards reads element. When the query matched nothing, element keeps whatever it held before.
 */
package com.mineza.core.db.dao

/**
 * Writes through the caller's ObjectRef because invoke returns Unit; the field mapping matches
 * FindByUidResults column for column.
 */
internal class FindByUidAsyncResults(
  private val result: kotlin.jvm.internal.Ref.ObjectRef<com.mineza.lib.db.entities.Clazz?>,
) : (java.sql.ResultSet) -> Unit {
  override fun invoke(resultSet: java.sql.ResultSet) {
    // Only one next() call: a second matching row is never read, and with no rows the reference is
    // not touched at all.
    if (resultSet.next()) {
        // All columns are read into locals before the entity exists, so a missing column label
        // throws SQLException from its getter and leaves element unchanged.
        val tmpClazzUid = resultSet.getLong("clazzUid")
        val tmpClazzName = resultSet.getString("clazzName")
        val tmpClazzDesc = resultSet.getString("clazzDesc")
        // getFloat and the other numeric getters yield 0 for SQL NULL, getBoolean yields false,
        // and only the String columns can come back as null.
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
        // Replaces any previous element with a new instance rather than updating it, so an object
        // the caller held before is not modified.
        result.element = com.mineza.lib.db.entities.Clazz()
        // The !! assertions hold because element was just set to a non-null instance; each
        // assignment re-reads the shared reference.
        result.element!!.clazzUid = tmpClazzUid
        result.element!!.clazzName = tmpClazzName
        result.element!!.clazzDesc = tmpClazzDesc
        result.element!!.attendanceAverage = tmpAttendanceAverage
        result.element!!.clazzHolidayUMCalendarUid = tmpClazzHolidayUMCalendarUid
        result.element!!.clazzScheuleUMCalendarUid = tmpClazzScheuleUMCalendarUid
        result.element!!.clazzActive = tmpIsClazzActive
        result.element!!.clazzLocationUid = tmpClazzLocationUid
        result.element!!.clazzStartTime = tmpClazzStartTime
        result.element!!.clazzEndTime = tmpClazzEndTime
        result.element!!.clazzFeatures = tmpClazzFeatures
        result.element!!.clazzSchoolUid = tmpClazzSchoolUid
        result.element!!.clazzEnrolmentPolicy = tmpClazzEnrolmentPolicy
        result.element!!.clazzTerminologyUid = tmpClazzTerminologyUid
        result.element!!.clazzMasterChangeSeqNum = tmpClazzMasterChangeSeqNum
        result.element!!.clazzLocalChangeSeqNum = tmpClazzLocalChangeSeqNum
        result.element!!.clazzLastChangedBy = tmpClazzLastChangedBy
        result.element!!.clazzLct = tmpClazzLct
        result.element!!.clazzTimeZone = tmpClazzTimeZone
        result.element!!.clazzStudentsPersonGroupUid = tmpClazzStudentsPersonGroupUid
        result.element!!.clazzTeachersPersonGroupUid = tmpClazzTeachersPersonGroupUid
        result.element!!.clazzPendingStudentsPersonGroupUid = tmpClazzPendingStudentsPersonGroupUid
        result.element!!.clazzParentsPersonGroupUid = tmpClazzParentsPersonGroupUid
        result.element!!.clazzCode = tmpClazzCode
    }
  }
}
