/*
 * Turns every row of a JDBC result set into a ClazzEntity and returns them as a list;
 * bindStringListStatement passes this object to useResults after running its array query, so that
 * function returns this list as its own result. The mapRows lambda reads each class column by its
 * label into a local, then copies all of them into a new entity, which is the lambda's value for
 * that row. No column is checked for SQL NULL, so every row the helper visits becomes one entity,
 * whatever its contents.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.mapRows
import com.mineza.core.db.entities.ClazzEntity
import java.sql.ResultSet

/**
 * Implementing the function type (ResultSet) -> List<ClazzEntity> lets this object be handed
 * directly to useResults; it holds no state, so one shared instance serves every call.
 */
object ClazzListMapper: (ResultSet) -> List<ClazzEntity> {
    override fun invoke(resultSet: ResultSet): List<ClazzEntity> {
        // The lambda reads from the outer resultSet rather than a parameter, so it depends on
        // mapRows having already positioned the cursor on the row being mapped.
        return resultSet.mapRows {

            // Under JDBC, getLong, getInt and getFloat return 0 for SQL NULL and getBoolean
            // returns false; with no wasNull check, a NULL clazzLocationUid and a stored 0 both
            // arrive here as 0.
            val clazzUid = resultSet.getLong("clazzUid")


            // getString returns null for SQL NULL, so the string fields (name, description, time
            // zone, code) can be null on the entity even though the numeric fields never are.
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


            val clazzOwnerPersonUid = resultSet.getLong("clazzOwnerPersonUid")



            // The entity is created only after every column has been read, so a missing column
            // label fails with an SQLException before any object for that row exists.
            val clazzResult = ClazzEntity()

            clazzResult.clazzUid = clazzUid

            clazzResult.clazzName = clazzName

            clazzResult.clazzDesc = clazzDesc

            clazzResult.attendanceAverage = attendanceAverage

            clazzResult.clazzHolidayUMCalendarUid = clazzHolidayUMCalendarUid

            clazzResult.clazzScheuleUMCalendarUid = clazzScheuleUMCalendarUid

            clazzResult.isClazzActive = isClazzActive

            clazzResult.clazzLocationUid = clazzLocationUid

            clazzResult.clazzStartTime = clazzStartTime

            clazzResult.clazzEndTime = clazzEndTime

            clazzResult.clazzFeatures = clazzFeatures

            clazzResult.clazzSchoolUid = clazzSchoolUid

            clazzResult.clazzEnrolmentPolicy = clazzEnrolmentPolicy

            clazzResult.clazzTerminologyUid = clazzTerminologyUid

            clazzResult.clazzMasterChangeSeqNum = clazzMasterChangeSeqNum

            clazzResult.clazzLocalChangeSeqNum = clazzLocalChangeSeqNum

            clazzResult.clazzLastChangedBy = clazzLastChangedBy

            clazzResult.clazzLct = clazzLct

            clazzResult.clazzTimeZone = clazzTimeZone

            clazzResult.clazzStudentsPersonGroupUid = clazzStudentsPersonGroupUid

            clazzResult.clazzTeachersPersonGroupUid = clazzTeachersPersonGroupUid

            clazzResult.clazzPendingStudentsPersonGroupUid = clazzPendingStudentsPersonGroupUid

            clazzResult.clazzParentsPersonGroupUid = clazzParentsPersonGroupUid

            clazzResult.clazzCode = clazzCode

            clazzResult.clazzOwnerPersonUid = clazzOwnerPersonUid


            // As the lambda's last expression, this entity is the value mapRows puts into the
            // returned list for the current row.
            clazzResult
        }
    }

}
