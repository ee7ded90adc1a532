/*
 * Turns the row under a result set's cursor into a ClazzEntity by reading 25 columns by label and
 * copying each into the matching property. ClazzMapper builds it around the same ResultSet that it
 * hands to ResultSetMapper.mapNextRow, and that call invokes it. Unlike
 * ClazzWithPermissionsRowReader, it keeps no NULL count, so a NULL column simply arrives as the
 * JDBC default for its type.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEntity
import java.sql.ResultSet

 /**
  * Every read goes through the result set given to the constructor, so that result set must be the
  * one positioned on the row to map.
  */
 class ClazzRowReader2(private val resultSet: ResultSet) : (java.sql.ResultSet) -> ClazzEntity {
    /**
     * Columns are fetched by label, so the query must return exactly these names; JDBC getters
     * throw SQLException for a label the result set lacks.
     */
    override fun invoke(row: ResultSet): ClazzEntity {
                    // For SQL NULL, getLong returns 0, so a NULL uid here cannot be told apart
                    // from uid 0.
                    val __ustadObjClazzUid = resultSet.getLong("clazzUid")

                    val __ustadObjClazzName = resultSet.getString("clazzName")

                    // getString returns null for SQL NULL, so clazzDesc, like clazzName, may end
                    // up null on the entity. A NULL average below reads as 0.0f.
                    val __ustadObjClazzDesc = resultSet.getString("clazzDesc")

                    val __ustadObjAttendanceAverage = resultSet.getFloat("attendanceAverage")

                    val __ustadObjClazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")

                    val __ustadObjClazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")

                    // getBoolean yields false for NULL, so a NULL flag maps the class as inactive.
                    val __ustadObjIsClazzActive = resultSet.getBoolean("isClazzActive")

                    val __ustadObjClazzLocationUid = resultSet.getLong("clazzLocationUid")

                    val __ustadObjClazzStartTime = resultSet.getLong("clazzStartTime")

                    val __ustadObjClazzEndTime = resultSet.getLong("clazzEndTime")

                    val __ustadObjClazzFeatures = resultSet.getLong("clazzFeatures")

                    val __ustadObjClazzSchoolUid = resultSet.getLong("clazzSchoolUid")

                    // clazzEnrolmentPolicy and clazzLastChangedBy are the only Int reads; a NULL
                    // gives 0 for them.
                    val __ustadObjClazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy")

                    val __ustadObjClazzTerminologyUid = resultSet.getLong("clazzTerminologyUid")

                    val __ustadObjClazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")

                    val __ustadObjClazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")

                    val __ustadObjClazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")

                    val __ustadObjClazzLct = resultSet.getLong("clazzLct")

                    // clazzTimeZone, like clazzCode below, comes through as null when its column
                    // is NULL.
                    val __ustadObjClazzTimeZone = resultSet.getString("clazzTimeZone")

                    val __ustadObjClazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")

                    val __ustadObjClazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")

                    val __ustadObjClazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")

                    val __ustadObjClazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")

                    val __ustadObjClazzCode = resultSet.getString("clazzCode")

                    val __ustadObjClazzOwnerPersonUid = resultSet.getLong("clazzOwnerPersonUid")

                    // Each call makes a new entity. Each assignment below mirrors one read above,
                    // so adding a column means adding both a read and an assignment together.
                    val _result = ClazzEntity()
                    _result.clazzUid = __ustadObjClazzUid
                    _result.clazzName = __ustadObjClazzName
                    _result.clazzDesc = __ustadObjClazzDesc
                    _result.attendanceAverage = __ustadObjAttendanceAverage
                    _result.clazzHolidayUMCalendarUid = __ustadObjClazzHolidayUMCalendarUid
                    _result.clazzScheuleUMCalendarUid = __ustadObjClazzScheuleUMCalendarUid
                    _result.isClazzActive = __ustadObjIsClazzActive
                    _result.clazzLocationUid = __ustadObjClazzLocationUid
                    _result.clazzStartTime = __ustadObjClazzStartTime
                    _result.clazzEndTime = __ustadObjClazzEndTime
                    _result.clazzFeatures = __ustadObjClazzFeatures
                    _result.clazzSchoolUid = __ustadObjClazzSchoolUid
                    _result.clazzEnrolmentPolicy = __ustadObjClazzEnrolmentPolicy
                    _result.clazzTerminologyUid = __ustadObjClazzTerminologyUid
                    _result.clazzMasterChangeSeqNum = __ustadObjClazzMasterChangeSeqNum
                    _result.clazzLocalChangeSeqNum = __ustadObjClazzLocalChangeSeqNum
                    _result.clazzLastChangedBy = __ustadObjClazzLastChangedBy
                    _result.clazzLct = __ustadObjClazzLct
                    _result.clazzTimeZone = __ustadObjClazzTimeZone
                    _result.clazzStudentsPersonGroupUid = __ustadObjClazzStudentsPersonGroupUid
                    _result.clazzTeachersPersonGroupUid = __ustadObjClazzTeachersPersonGroupUid
                    _result.clazzPendingStudentsPersonGroupUid = __ustadObjClazzPendingStudentsPersonGroupUid
                    _result.clazzParentsPersonGroupUid = __ustadObjClazzParentsPersonGroupUid
                    _result.clazzCode = __ustadObjClazzCode
                    _result.clazzOwnerPersonUid = __ustadObjClazzOwnerPersonUid
                    // The value is never null here: a row whose columns are all NULL still yields
                    // an entity holding 0, false and null values.
                    return _result
    }

}
