/*
 * Fills a new Clazz from the current row of the result set it was built with, one named column per
 * property, without advancing the cursor.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.Clazz
import java.sql.ResultSet

// Columns are read from the captured result set, not from the argument.
internal class ClazzRowReader2(private val resultSet: ResultSet): (ResultSet) -> Clazz {
    /**
     * The row parameter goes unused and only the captured result set is read, so that result set
     * must point at a valid row before this is called, or JDBC throws SQLException.
     */
    override fun invoke(row: ResultSet): Clazz {
        return Clazz().apply {
            // With no wasNull checks, SQL NULL in any numeric column such as clazzUid becomes 0,
            // so NULL and a stored zero look the same.
            clazzUid = resultSet.getLong("clazzUid")
            clazzName = resultSet.getString("clazzName")
            clazzDesc = resultSet.getString("clazzDesc")
            attendanceAverage = resultSet.getFloat("attendanceAverage")
            clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
            clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
            // A NULL isClazzActive arrives as false.
            isClazzActive = resultSet.getBoolean("isClazzActive")
            clazzLocationUid = resultSet.getLong("clazzLocationUid")
            clazzStartTime = resultSet.getLong("clazzStartTime")
            clazzEndTime = resultSet.getLong("clazzEndTime")
            clazzFeatures = resultSet.getLong("clazzFeatures")
            clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
            // Columns are looked up by label, so renaming a column in the SQL without changing it
            // here makes the matching read throw SQLException.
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
