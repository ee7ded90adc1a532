/*
 * Builds a Clazz from whichever row the captured result set is currently on, copying each named
 * column into the property of the same name.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.Clazz
import java.sql.ResultSet

// Columns are read from the captured result set, not from the argument.
internal class ClazzListRowReader(private val resultSet: ResultSet) : (ResultSet) -> Clazz {
    /**
     * The row argument is never read, so the captured result set must already be positioned on a
     * valid row, otherwise the JDBC getters throw SQLException.
     */
    override fun invoke(row: ResultSet): Clazz {
        return Clazz().apply {
            // Numeric getters return 0 for SQL NULL and nothing here checks wasNull, so a missing
            // uid or time reads as 0.
            clazzUid = resultSet.getLong("clazzUid")
            // getString is the only getter in this reader that yields null for SQL NULL.
            clazzName = resultSet.getString("clazzName")
            clazzDesc = resultSet.getString("clazzDesc")
            attendanceAverage = resultSet.getFloat("attendanceAverage")
            clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
            clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
            // getBoolean maps SQL NULL to false.
            isClazzActive = resultSet.getBoolean("isClazzActive")
            clazzLocationUid = resultSet.getLong("clazzLocationUid")
            clazzStartTime = resultSet.getLong("clazzStartTime")
            clazzEndTime = resultSet.getLong("clazzEndTime")
            clazzFeatures = resultSet.getLong("clazzFeatures")
            clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
            // Each label must appear in the query's select list, and a missing one makes its
            // getter throw SQLException.
            clazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy")
            clazzTerminologyUid = resultSet.getLong("clazzTerminologyUid")
            clazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
            clazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
            clazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
            clazzLct = resultSet.getLong("clazzLct")
            clazzTimeZone = resultSet.getString("clazzTimeZone")
            clazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
            clazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
            clazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
            clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
            clazzCode = resultSet.getString("clazzCode")
        }
    }

}
