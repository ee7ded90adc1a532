/*
 * Turns each row of the class-list result into a Clazz and fills its plain columns directly. It
 * can also attach three nested records: an enrolment, a course terminology and a course picture.
 * Columns are read by label, so the query's aliases must match these names exactly. For each
 * nested record, the code uses wasNull to count how many of its columns came back NULL, and builds
 * the record only when that count is below the group's column total. One counter is reused for all
 * three groups, so it must be reset between them.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import com.mineza.lib.db.entities.Clazz
import com.mineza.core.db.entities.ClazzEnrolment
import com.mineza.core.db.entities.CoursePicture
import com.mineza.core.db.entities.CourseTerminology
import java.sql.ResultSet

/**
 * ClazzListQuery uses this object as a function value and passes it the executed result set.
 */
internal object ClazzListRowsMapper : (ResultSet) -> List<Clazz> {

    override fun invoke(rs: ResultSet): List<Clazz> {
        // The block reads the current row by column label, and its last expression, the built
        // Clazz, is what each row yields. A label missing from the result makes the JDBC getter
        // throw.
        return ResultSetMapper.mapRows(rs) {
            // Counts null columns per embedded entity; the entity is only set when not all of its columns are null
            var aliasRowFlag: Int = 0
            // The Clazz columns are read without wasNull checks, so a SQL NULL here arrives as the
            // JDBC default: 0 for the numeric getters and false for getBoolean.
            val rc_numStudents = rs.getInt("numStudents")
            val rc_numTeachers = rs.getInt("numTeachers")
            // teacherNames is read with getString, so a NULL stays null here instead of becoming a
            // default.
            val rc_teacherNames = rs.getString("teacherNames")
            val rc_lastRecorded = rs.getLong("lastRecorded")
            val rc_clazzUid = rs.getLong("clazzUid")
            val rc_clazzName = rs.getString("clazzName")
            val rc_clazzDesc = rs.getString("clazzDesc")
            // getFloat gives 0.0 for a NULL average, which cannot be told apart from a real
            // average of 0.
            val rc_attendanceAverage = rs.getFloat("attendanceAverage")
            val rc_clazzHolidayUMCalendarUid = rs.getLong("clazzHolidayUMCalendarUid")
            val rc_clazzScheuleUMCalendarUid = rs.getLong("clazzScheuleUMCalendarUid")
            val rc_isClazzActive = rs.getBoolean("isClazzActive")
            val rc_clazzLocationUid = rs.getLong("clazzLocationUid")
            val rc_clazzStartTime = rs.getLong("clazzStartTime")
            val rc_clazzEndTime = rs.getLong("clazzEndTime")
            val rc_clazzFeatures = rs.getLong("clazzFeatures")
            val rc_clazzSchoolUid = rs.getLong("clazzSchoolUid")
            val rc_clazzEnrolmentPolicy = rs.getInt("clazzEnrolmentPolicy")
            val rc_clazzTerminologyUid = rs.getLong("clazzTerminologyUid")
            val rc_clazzMasterChangeSeqNum = rs.getLong("clazzMasterChangeSeqNum")
            val rc_clazzLocalChangeSeqNum = rs.getLong("clazzLocalChangeSeqNum")
            val rc_clazzLastChangedBy = rs.getInt("clazzLastChangedBy")
            val rc_clazzLct = rs.getLong("clazzLct")
            val rc_clazzTimeZone = rs.getString("clazzTimeZone")
            val rc_clazzStudentsPersonGroupUid = rs.getLong("clazzStudentsPersonGroupUid")
            val rc_clazzTeachersPersonGroupUid = rs.getLong("clazzTeachersPersonGroupUid")
            val rc_clazzPendingStudentsPersonGroupUid = rs.getLong("clazzPendingStudentsPersonGroupUid")
            val rc_clazzParentsPersonGroupUid = rs.getLong("clazzParentsPersonGroupUid")
            val rc_clazzCode = rs.getString("clazzCode")
            val rc_clazzOwnerPersonUid = rs.getLong("clazzOwnerPersonUid")
            // wasNull reports only on the most recent getter call, so each check must sit directly
            // after its read. Moving another get between them would count the wrong column.
            val rc_clazzEnrolmentUid = rs.getLong("clazzEnrolmentUid")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentPersonUid = rs.getLong("clazzEnrolmentPersonUid")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentClazzUid = rs.getLong("clazzEnrolmentClazzUid")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentDateJoined = rs.getLong("clazzEnrolmentDateJoined")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentDateLeft = rs.getLong("clazzEnrolmentDateLeft")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentRole = rs.getInt("clazzEnrolmentRole")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            // A NULL attendance percentage reads as 0.0, but the check below still counts it as
            // NULL.
            val rc_clazzEnrolmentAttendancePercentage = rs.getFloat("clazzEnrolmentAttendancePercentage")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            // getBoolean returns false for NULL, so an enrolment built from a partly NULL row can
            // show active as false.
            val rc_clazzEnrolmentActive = rs.getBoolean("clazzEnrolmentActive")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentLeavingReasonUid = rs.getLong("clazzEnrolmentLeavingReasonUid")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentOutcome = rs.getInt("clazzEnrolmentOutcome")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentLocalChangeSeqNum = rs.getLong("clazzEnrolmentLocalChangeSeqNum")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentMasterChangeSeqNum = rs.getLong("clazzEnrolmentMasterChangeSeqNum")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentLastChangedBy = rs.getInt("clazzEnrolmentLastChangedBy")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentLct = rs.getLong("clazzEnrolmentLct")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_clazzEnrolmentInviteUid = rs.getLong("clazzEnrolmentInviteUid")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            // Fifteen enrolment columns are counted above, so 15 means every one was NULL. A row
            // with 14 NULLs still builds an enrolment whose other fields hold the JDBC defaults.
            // Adding a counted column means raising this number.
            val c_clazzEnrolmentNull = aliasRowFlag == 15
            // Without this reset the count carries into the next group. After 15 enrolment NULLs,
            // four NULL terminology columns would total 19, not 4, and an empty terminology would
            // be built.
            aliasRowFlag = 0
            val rc_ctUid = rs.getLong("ctUid")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_ctTitle = rs.getString("ctTitle")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_ctTerminology = rs.getString("ctTerminology")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_ctLct = rs.getLong("ctLct")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            // Four terminology columns are counted, so the terminology is skipped only when all
            // four are NULL.
            val c_courseTerminologyNull = aliasRowFlag == 4
            aliasRowFlag = 0
            // This is the last counted group; the counter was reset above and needs no reset
            // afterwards.
            val rc_coursePictureUid = rs.getLong("coursePictureUid")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_coursePictureLct = rs.getLong("coursePictureLct")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_coursePictureUri = rs.getString("coursePictureUri")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_coursePictureThumbnailUri = rs.getString("coursePictureThumbnailUri")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            val rc_coursePictureActive = rs.getBoolean("coursePictureActive")
            if(rs.wasNull()) {
                aliasRowFlag++
            }
            // Five picture columns are counted. If coursePictureUid is NULL but the other four are
            // set, the count is 1, so a picture is still built with uid 0.
            val c_coursePictureNull = aliasRowFlag == 5


            // The Clazz is built last, after every column has been read and every null flag
            // computed. A nested record whose flag is true is not assigned, so the Clazz keeps
            // whatever default that property has.
            Clazz().apply {
                numStudents = rc_numStudents
                numTeachers = rc_numTeachers
                teacherNames = rc_teacherNames
                lastRecorded = rc_lastRecorded
                clazzUid = rc_clazzUid
                clazzName = rc_clazzName
                clazzDesc = rc_clazzDesc
                attendanceAverage = rc_attendanceAverage
                clazzHolidayUMCalendarUid = rc_clazzHolidayUMCalendarUid
                clazzScheuleUMCalendarUid = rc_clazzScheuleUMCalendarUid
                isClazzActive = rc_isClazzActive
                clazzLocationUid = rc_clazzLocationUid
                clazzStartTime = rc_clazzStartTime
                clazzEndTime = rc_clazzEndTime
                clazzFeatures = rc_clazzFeatures
                clazzSchoolUid = rc_clazzSchoolUid
                clazzEnrolmentPolicy = rc_clazzEnrolmentPolicy
                clazzTerminologyUid = rc_clazzTerminologyUid
                clazzMasterChangeSeqNum = rc_clazzMasterChangeSeqNum
                clazzLocalChangeSeqNum = rc_clazzLocalChangeSeqNum
                clazzLastChangedBy = rc_clazzLastChangedBy
                clazzLct = rc_clazzLct
                clazzTimeZone = rc_clazzTimeZone
                clazzStudentsPersonGroupUid = rc_clazzStudentsPersonGroupUid
                clazzTeachersPersonGroupUid = rc_clazzTeachersPersonGroupUid
                clazzPendingStudentsPersonGroupUid = rc_clazzPendingStudentsPersonGroupUid
                clazzParentsPersonGroupUid = rc_clazzParentsPersonGroupUid
                clazzCode = rc_clazzCode
                clazzOwnerPersonUid = rc_clazzOwnerPersonUid
                // These fields take the values read above, including JDBC defaults for any columns
                // that were NULL.
                if(!c_clazzEnrolmentNull) {
                    clazzEnrolment = ClazzEnrolment().apply {
                        clazzEnrolmentUid = rc_clazzEnrolmentUid
                        clazzEnrolmentPersonUid = rc_clazzEnrolmentPersonUid
                        clazzEnrolmentClazzUid = rc_clazzEnrolmentClazzUid
                        clazzEnrolmentDateJoined = rc_clazzEnrolmentDateJoined
                        clazzEnrolmentDateLeft = rc_clazzEnrolmentDateLeft
                        clazzEnrolmentRole = rc_clazzEnrolmentRole
                        clazzEnrolmentAttendancePercentage = rc_clazzEnrolmentAttendancePercentage
                        clazzEnrolmentActive = rc_clazzEnrolmentActive
                        clazzEnrolmentLeavingReasonUid = rc_clazzEnrolmentLeavingReasonUid
                        clazzEnrolmentOutcome = rc_clazzEnrolmentOutcome
                        clazzEnrolmentLocalChangeSeqNum = rc_clazzEnrolmentLocalChangeSeqNum
                        clazzEnrolmentMasterChangeSeqNum = rc_clazzEnrolmentMasterChangeSeqNum
                        clazzEnrolmentLastChangedBy = rc_clazzEnrolmentLastChangedBy
                        clazzEnrolmentLct = rc_clazzEnrolmentLct
                        clazzEnrolmentInviteUid = rc_clazzEnrolmentInviteUid

                    }
                }
                // The terminology is set only when at least one of ctUid, ctTitle, ctTerminology
                // or ctLct was non-NULL.
                if(!c_courseTerminologyNull) {
                    courseTerminology = CourseTerminology().apply {
                        ctUid = rc_ctUid
                        ctTitle = rc_ctTitle
                        ctTerminology = rc_ctTerminology
                        ctLct = rc_ctLct
                    }
                }
                // The picture follows the same rule and is skipped only when all five picture
                // columns were NULL.
                if(!c_coursePictureNull) {
                    coursePicture = CoursePicture().apply {
                        coursePictureUid = rc_coursePictureUid
                        coursePictureLct = rc_coursePictureLct
                        coursePictureUri = rc_coursePictureUri
                        coursePictureThumbnailUri = rc_coursePictureThumbnailUri
                        coursePictureActive = rc_coursePictureActive
                    }
                }
            }
        }
    }

}
