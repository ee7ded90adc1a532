/*
 * Reads the single row produced by fetchClazzWithStats into a ClazzWithStats, or gives null when
 * the result has no row, since null is the value passed to mapNextRow for that case. The row holds
 * three computed values plus the columns of three tables, and each table's columns are copied into
 * their own embedded object. For each table the mapper counts how many columns came back as SQL
 * NULL, calling wasNull directly after each getter. An embedded object is attached only when its
 * count is below the number of columns read for that table, which is how a LEFT JOIN that found no
 * match leaves that property unset instead of filled with zeros.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.mapNextRow
import com.mineza.lib.db.composites.ClazzWithStats
import com.mineza.core.db.entities.ClazzEntity
import com.mineza.core.db.entities.CoursePicture
import com.mineza.core.db.entities.CourseTerminology
import java.sql.ResultSet

/**
 * This function type is what useResults takes in fetchClazzWithStats; the object keeps no state
 * between calls.
 */
object ClazzWithStatsMapper: (ResultSet) -> ClazzWithStats? {
    override fun invoke(resultSet: ResultSet): ClazzWithStats? {
        return resultSet.mapNextRow(null) {
            // These three values lie outside every embedded table and are copied unconditionally;
            // in the query they come from COUNT and EXISTS subqueries.
            val numStudents = resultSet.getInt("numStudents")
            val numTeachers = resultSet.getInt("numTeachers")
            val activeUserIsStudent = resultSet.getBoolean("activeUserIsStudent")



            // Declared inside the lambda, so the count starts at zero for each row that is mapped.
            var clazzNulls = 0

            val clazzClazzUid = resultSet.getLong("clazzUid")
            // wasNull reports only on the most recent getter call, so each check has to come right
            // after its read; putting another read in between would make the count describe the
            // wrong column.
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzName = resultSet.getString("clazzName")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzDesc = resultSet.getString("clazzDesc")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzAttendanceAverage = resultSet.getFloat("attendanceAverage")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzIsClazzActive = resultSet.getBoolean("isClazzActive")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzLocationUid = resultSet.getLong("clazzLocationUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzStartTime = resultSet.getLong("clazzStartTime")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzEndTime = resultSet.getLong("clazzEndTime")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzFeatures = resultSet.getLong("clazzFeatures")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzSchoolUid = resultSet.getLong("clazzSchoolUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzTerminologyUid = resultSet.getLong("clazzTerminologyUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzLct = resultSet.getLong("clazzLct")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzTimeZone = resultSet.getString("clazzTimeZone")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzCode = resultSet.getString("clazzCode")
            if(resultSet.wasNull())
                clazzNulls++

            val clazzClazzOwnerPersonUid = resultSet.getLong("clazzOwnerPersonUid")
            if(resultSet.wasNull())
                // The 25 in the test that follows matches the number of columns counted in this
                // block; adding a column without raising that number would let an all-NULL row
                // reach 26, pass the test, and attach a class made of zeros and nulls.
                clazzNulls++


            // An embedded entity is only set when at least one of its columns is not null
            val hasClazz = (clazzNulls != 25)


            // In rows from fetchClazzWithStats these columns come from a LEFT JOIN on
            // Clazz.clazzTerminologyUid; when no terminology row matches, all four read as NULL,
            // the count reaches 4 and courseTerminology stays unset.
            var courseTerminologyNulls = 0

            val courseTerminologyCtUid = resultSet.getLong("ctUid")
            if(resultSet.wasNull())
                courseTerminologyNulls++

            val courseTerminologyCtTitle = resultSet.getString("ctTitle")
            if(resultSet.wasNull())
                courseTerminologyNulls++

            val courseTerminologyCtTerminology = resultSet.getString("ctTerminology")
            if(resultSet.wasNull())
                courseTerminologyNulls++

            val courseTerminologyCtLct = resultSet.getLong("ctLct")
            if(resultSet.wasNull())
                courseTerminologyNulls++


            val hasCourseTerminology = (courseTerminologyNulls != 4)


            var coursePictureNulls = 0

            // These five columns come from a LEFT JOIN whose condition compares coursePictureUid
            // with a bound parameter; if no picture has that uid, all five are NULL, the count
            // reaches 5, and coursePicture is left unset.
            val coursePictureCoursePictureUid = resultSet.getLong("coursePictureUid")
            if(resultSet.wasNull())
                coursePictureNulls++

            val coursePictureCoursePictureLct = resultSet.getLong("coursePictureLct")
            if(resultSet.wasNull())
                coursePictureNulls++

            val coursePictureCoursePictureUri = resultSet.getString("coursePictureUri")
            if(resultSet.wasNull())
                coursePictureNulls++

            val coursePictureCoursePictureThumbnailUri = resultSet.getString("coursePictureThumbnailUri")
            if(resultSet.wasNull())
                coursePictureNulls++

            val coursePictureCoursePictureActive = resultSet.getBoolean("coursePictureActive")
            // A NULL here reads as false from getBoolean, so the counting is the only way the
            // mapper can tell a missing picture apart from an inactive one.
            if(resultSet.wasNull())
                coursePictureNulls++


            val hasCoursePicture = (coursePictureNulls != 5)


            // The result object is built only after every column has been read, so a missing
            // column label throws before a partial result exists.
            val clazzWithStats = ClazzWithStats()
            clazzWithStats.numStudents = numStudents
            clazzWithStats.numTeachers = numTeachers
            clazzWithStats.activeUserIsStudent = activeUserIsStudent

            // Inside an attached object, individual columns that were NULL still keep the JDBC
            // defaults they were read as: 0 for numbers, false for booleans, null for strings. For
            // example, a class with a NULL clazzTerminologyUid gets clazzTerminologyUid = 0.
            if(hasClazz) {
                val clazzResult = ClazzEntity()
                clazzResult.clazzUid = clazzClazzUid
                clazzResult.clazzName = clazzClazzName
                clazzResult.clazzDesc = clazzClazzDesc
                clazzResult.attendanceAverage = clazzAttendanceAverage
                clazzResult.clazzHolidayUMCalendarUid = clazzClazzHolidayUMCalendarUid
                clazzResult.clazzScheuleUMCalendarUid = clazzClazzScheuleUMCalendarUid
                clazzResult.isClazzActive = clazzIsClazzActive
                clazzResult.clazzLocationUid = clazzClazzLocationUid
                clazzResult.clazzStartTime = clazzClazzStartTime
                clazzResult.clazzEndTime = clazzClazzEndTime
                clazzResult.clazzFeatures = clazzClazzFeatures
                clazzResult.clazzSchoolUid = clazzClazzSchoolUid
                clazzResult.clazzEnrolmentPolicy = clazzClazzEnrolmentPolicy
                clazzResult.clazzTerminologyUid = clazzClazzTerminologyUid
                clazzResult.clazzMasterChangeSeqNum = clazzClazzMasterChangeSeqNum
                clazzResult.clazzLocalChangeSeqNum = clazzClazzLocalChangeSeqNum
                clazzResult.clazzLastChangedBy = clazzClazzLastChangedBy
                clazzResult.clazzLct = clazzClazzLct
                clazzResult.clazzTimeZone = clazzClazzTimeZone
                clazzResult.clazzStudentsPersonGroupUid = clazzClazzStudentsPersonGroupUid
                clazzResult.clazzTeachersPersonGroupUid = clazzClazzTeachersPersonGroupUid
                clazzResult.clazzPendingStudentsPersonGroupUid = clazzClazzPendingStudentsPersonGroupUid
                clazzResult.clazzParentsPersonGroupUid = clazzClazzParentsPersonGroupUid
                clazzResult.clazzCode = clazzClazzCode
                clazzResult.clazzOwnerPersonUid = clazzClazzOwnerPersonUid
                clazzWithStats.clazz = clazzResult
            }
            if(hasCourseTerminology) {
                val courseTerminologyResult = CourseTerminology()
                courseTerminologyResult.ctUid = courseTerminologyCtUid
                courseTerminologyResult.ctTitle = courseTerminologyCtTitle
                courseTerminologyResult.ctTerminology = courseTerminologyCtTerminology
                courseTerminologyResult.ctLct = courseTerminologyCtLct
                clazzWithStats.courseTerminology = courseTerminologyResult
            }
            if(hasCoursePicture) {
                val coursePictureResult = CoursePicture()
                coursePictureResult.coursePictureUid = coursePictureCoursePictureUid
                coursePictureResult.coursePictureLct = coursePictureCoursePictureLct
                coursePictureResult.coursePictureUri = coursePictureCoursePictureUri
                coursePictureResult.coursePictureThumbnailUri = coursePictureCoursePictureThumbnailUri
                coursePictureResult.coursePictureActive = coursePictureCoursePictureActive
                clazzWithStats.coursePicture = coursePictureResult
            }
            // As the lambda's last expression, this is what mapNextRow returns for the row.
            clazzWithStats
        }
    }

}
