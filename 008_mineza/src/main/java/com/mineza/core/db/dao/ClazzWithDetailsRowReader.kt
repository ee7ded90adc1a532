/*
 * Turns one joined row into a ClazzWithDetails. The clazz columns go straight onto the result.
 * Four groups of columns, for a holiday calendar, a school, a course terminology and a course
 * picture, are each read into locals while counting how many came back SQL NULL. A group whose
 * columns are all NULL is treated as absent and its nested object is left unset. Any other group,
 * even a mostly NULL one, is built and attached. The reader never moves the cursor, so the caller
 * decides which row is current.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ClazzWithDetails
import com.mineza.serializers.clazz.CoursePicture
import com.mineza.serializers.clazz.CourseTerminology
import com.mineza.serializers.clazz.HolidayCalendar
import com.mineza.serializers.clazz.School
import java.sql.ResultSet

// Columns are read from the captured result set, not from the argument.
internal class ClazzWithDetailsRowReader(private val resultSet: ResultSet): (ResultSet) -> ClazzWithDetails {
    /**
     * The row parameter is unused, and every getter targets the captured result set, which must
     * already sit on a valid row or JDBC throws SQLException.
     */
    override fun invoke(row: ResultSet): ClazzWithDetails {
        return ClazzWithDetails().apply {
            // These clazz columns are read exactly as in the plain Clazz readers, with no null
            // tracking, so a NULL numeric column lands as 0 and a NULL boolean as false.
            clazzUid = resultSet.getLong("clazzUid")
            clazzName = resultSet.getString("clazzName")
            clazzDesc = resultSet.getString("clazzDesc")
            attendanceAverage = resultSet.getFloat("attendanceAverage")
            clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
            clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
            isClazzActive = resultSet.getBoolean("isClazzActive")
            clazzLocationUid = resultSet.getLong("clazzLocationUid")
            clazzStartTime = resultSet.getLong("clazzStartTime")
            clazzEndTime = resultSet.getLong("clazzEndTime")
            clazzFeatures = resultSet.getLong("clazzFeatures")
            clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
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

            // Counts NULL columns in the calendar group. After all eight reads the count is
            // collapsed to 1 when every column was NULL and to 0 otherwise, so from then on 1
            // means no calendar rather than a count.
            var umCalendarIsNull = 0
            val umCalendarUid = resultSet.getLong("umCalendarUid")
            // wasNull reports only the most recent getter, so each check must follow its own read
            // directly. For a NULL umCalendarUid, getLong returns 0 and this check raises the
            // count to 1.
            if(resultSet.wasNull())umCalendarIsNull++
            val umCalendarName = resultSet.getString("umCalendarName")
            if(resultSet.wasNull())umCalendarIsNull++
            val umCalendarCategory = resultSet.getInt("umCalendarCategory")
            if(resultSet.wasNull())umCalendarIsNull++
            val umCalendarActive = resultSet.getBoolean("umCalendarActive")
            if(resultSet.wasNull())umCalendarIsNull++
            val umCalendarMasterChangeSeqNum = resultSet.getLong("umCalendarMasterChangeSeqNum")
            if(resultSet.wasNull())umCalendarIsNull++
            val umCalendarLocalChangeSeqNum = resultSet.getLong("umCalendarLocalChangeSeqNum")
            if(resultSet.wasNull())umCalendarIsNull++
            val umCalendarLastChangedBy = resultSet.getInt("umCalendarLastChangedBy")
            if(resultSet.wasNull())umCalendarIsNull++
            val umCalendarLct = resultSet.getLong("umCalendarLct")
            if(resultSet.wasNull())umCalendarIsNull++

            umCalendarIsNull = if(umCalendarIsNull == 8) 1 else 0

            // The school group has 21 columns, and only a count of exactly 21 marks the school as
            // absent. For example, a row where schoolUid is present but the other 20 columns are
            // NULL collapses to 0 and still yields a School built from whatever the getters return
            // for NULL.
            var schoolIsNull = 0
            val schoolUid = resultSet.getLong("schoolUid")
            if(resultSet.wasNull())schoolIsNull++
            val schoolName = resultSet.getString("schoolName")
            if(resultSet.wasNull())schoolIsNull++
            val schoolDesc = resultSet.getString("schoolDesc")
            if(resultSet.wasNull())schoolIsNull++
            val schoolAddress = resultSet.getString("schoolAddress")
            if(resultSet.wasNull())schoolIsNull++
            val schoolActive = resultSet.getBoolean("schoolActive")
            if(resultSet.wasNull())schoolIsNull++
            val schoolPhoneNumber = resultSet.getString("schoolPhoneNumber")
            if(resultSet.wasNull())schoolIsNull++
            val schoolGender = resultSet.getInt("schoolGender")
            if(resultSet.wasNull())schoolIsNull++
            val schoolHolidayCalendarUid = resultSet.getLong("schoolHolidayCalendarUid")
            if(resultSet.wasNull())schoolIsNull++
            val schoolFeatures = resultSet.getLong("schoolFeatures")
            if(resultSet.wasNull())schoolIsNull++
            val schoolLocationLong = resultSet.getDouble("schoolLocationLong")
            if(resultSet.wasNull())schoolIsNull++
            val schoolLocationLatt = resultSet.getDouble("schoolLocationLatt")
            if(resultSet.wasNull())schoolIsNull++
            val schoolEmailAddress = resultSet.getString("schoolEmailAddress")
            if(resultSet.wasNull())schoolIsNull++
            val schoolTeachersPersonGroupUid = resultSet.getLong("schoolTeachersPersonGroupUid")
            if(resultSet.wasNull())schoolIsNull++
            val schoolStudentsPersonGroupUid = resultSet.getLong("schoolStudentsPersonGroupUid")
            if(resultSet.wasNull())schoolIsNull++
            val schoolPendingStudentsPersonGroupUid = resultSet.getLong("schoolPendingStudentsPersonGroupUid")
            if(resultSet.wasNull())schoolIsNull++
            val schoolCode = resultSet.getString("schoolCode")
            if(resultSet.wasNull())schoolIsNull++
            val schoolMasterChangeSeqNum = resultSet.getLong("schoolMasterChangeSeqNum")
            if(resultSet.wasNull())schoolIsNull++
            val schoolLocalChangeSeqNum = resultSet.getLong("schoolLocalChangeSeqNum")
            if(resultSet.wasNull())schoolIsNull++
            val schoolLastChangedBy = resultSet.getInt("schoolLastChangedBy")
            if(resultSet.wasNull())schoolIsNull++
            val schoolLct = resultSet.getLong("schoolLct")
            if(resultSet.wasNull())schoolIsNull++
            val schoolTimeZone = resultSet.getString("schoolTimeZone")
            if(resultSet.wasNull())schoolIsNull++

            schoolIsNull = if(schoolIsNull == 21) 1 else 0

            // The terminology columns are fetched by the short ct labels, not by the longer local
            // names, so the select list must supply exactly those labels or the getter throws
            // SQLException.
            var courseTerminologyIsNull = 0
            val courseTerminologyUid = resultSet.getLong("ctUid")
            if(resultSet.wasNull())courseTerminologyIsNull++
            val courseTerminologyTitle = resultSet.getString("ctTitle")
            if(resultSet.wasNull())courseTerminologyIsNull++
            val courseTerminologyTerminology = resultSet.getString("ctTerminology")
            if(resultSet.wasNull())courseTerminologyIsNull++
            val courseTerminologyLct = resultSet.getLong("ctLct")

            // This sits after a blank line but must still be the next call after the ctLct read,
            // since inserting another getter between them would make this check test the wrong
            // column.
            if(resultSet.wasNull())courseTerminologyIsNull++
            courseTerminologyIsNull = if(courseTerminologyIsNull == 4) 1 else 0

            // The picture group has five columns, and the flag becomes 1 only if all five were
            // NULL. A false coursePictureActive counts as NULL only when wasNull says so, never
            // because the value is false.
            var coursePictureIsNull = 0
            val coursePictureUid = resultSet.getLong("coursePictureUid")
            if(resultSet.wasNull())coursePictureIsNull++
            val coursePictureLct = resultSet.getLong("coursePictureLct")
            if(resultSet.wasNull())coursePictureIsNull++
            val coursePictureUri = resultSet.getString("coursePictureUri")
            if(resultSet.wasNull())coursePictureIsNull++
            val coursePictureThumbnailUri = resultSet.getString("coursePictureThumbnailUri")
            if(resultSet.wasNull())coursePictureIsNull++
            val coursePictureActive = resultSet.getBoolean("coursePictureActive")
            if(resultSet.wasNull())coursePictureIsNull++
            coursePictureIsNull = if(coursePictureIsNull == 5) 1 else 0

            // The calendar is attached only when at least one of its columns was non-NULL.
            // Otherwise umCalendar keeps whatever value the new ClazzWithDetails started with.
            if(umCalendarIsNull == 0) {
                umCalendar = HolidayCalendar().apply {
                    // Inside this apply the bare name resolves to the local val, which shadows the
                    // HolidayCalendar member, while this points at the HolidayCalendar. Dropping
                    // this would try to reassign the local val, which Kotlin rejects.
                    this.umCalendarUid = umCalendarUid
                    this.umCalendarName = umCalendarName
                    this.umCalendarCategory = umCalendarCategory
                    this.umCalendarActive = umCalendarActive
                    this.umCalendarMasterChangeSeqNum = umCalendarMasterChangeSeqNum
                    this.umCalendarLocalChangeSeqNum = umCalendarLocalChangeSeqNum
                    this.umCalendarLastChangedBy = umCalendarLastChangedBy
                    this.umCalendarLct = umCalendarLct
                }
            }

            // The school follows the same rule: it is built from all 21 locals unless the whole
            // group was NULL.
            if(schoolIsNull == 0) {
                school = School().apply {
                    this.schoolUid = schoolUid
                    this.schoolName = schoolName
                    this.schoolDesc = schoolDesc
                    this.schoolAddress = schoolAddress
                    this.schoolActive = schoolActive
                    this.schoolPhoneNumber = schoolPhoneNumber
                    this.schoolGender = schoolGender
                    this.schoolHolidayCalendarUid = schoolHolidayCalendarUid
                    this.schoolFeatures = schoolFeatures
                    this.schoolLocationLong = schoolLocationLong
                    this.schoolLocationLatt = schoolLocationLatt
                    this.schoolEmailAddress = schoolEmailAddress
                    this.schoolTeachersPersonGroupUid = schoolTeachersPersonGroupUid
                    this.schoolStudentsPersonGroupUid = schoolStudentsPersonGroupUid
                    this.schoolPendingStudentsPersonGroupUid = schoolPendingStudentsPersonGroupUid
                    this.schoolCode = schoolCode
                    this.schoolMasterChangeSeqNum = schoolMasterChangeSeqNum
                    this.schoolLocalChangeSeqNum = schoolLocalChangeSeqNum
                    this.schoolLastChangedBy = schoolLastChangedBy
                    this.schoolLct = schoolLct
                    this.schoolTimeZone = schoolTimeZone
                }
            }

            // Maps the ct-labelled locals onto the terminology's own ct properties.
            if(courseTerminologyIsNull == 0){
                courseTerminology = CourseTerminology().apply {
                    this.ctUid = courseTerminologyUid
                    this.ctTitle = courseTerminologyTitle
                    this.ctTerminology = courseTerminologyTerminology
                    this.ctLct = courseTerminologyLct
                }
            }

            // The picture is built whenever any of its five columns held a value, and left unset
            // otherwise.
            if(coursePictureIsNull == 0){
                coursePicture = CoursePicture().apply {
                    this.coursePictureUid = coursePictureUid
                    this.coursePictureLct = coursePictureLct
                    this.coursePictureUri = coursePictureUri
                    this.coursePictureThumbnailUri = coursePictureThumbnailUri
                    this.coursePictureActive = coursePictureActive
                }
            }
        }
    }

}
