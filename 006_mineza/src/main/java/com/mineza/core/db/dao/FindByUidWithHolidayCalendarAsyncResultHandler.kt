/*
 * Turns one joined row from a ResultSet into a class record with its optional holiday calendar,
 * school and course terminology, and returns it through a shared Ref.ObjectRef.
 * FindByUidWithHolidayCalendarAsyncStatement binds the uid, runs the query and passes this handler
 * to useResults. The statement and this handler share the one ref, so the statement's caller reads
 * result.element once the call returns. Only the first row is read, and any further rows are
 * ignored. Each joined entity has all its columns read first, its SQL NULLs counted through
 * wasNull, and only then is it attached or left off.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchoolAndTerminology
import com.mineza.lib.db.entities.CourseTerminology
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.School
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Reads the first row of the result set into a ClazzWithHolidayCalendarAndSchoolAndTerminology,
 * including the joined holiday calendar, school and terminology, and stores it in [result].
 * A joined entity is only created when at least one of its columns is not null.
 */
internal class FindByUidWithHolidayCalendarAsyncResultHandler(
        private val result: Ref.ObjectRef<ClazzWithHolidayCalendarAndSchoolAndTerminology?>
) : (ResultSet) -> Unit {


    /**
     * Calls next() once, so it reads at most one row. The handler does not close or rewind the
     * ResultSet; the caller's useResults owns it.
     */
    override fun invoke(resultSet: ResultSet) {
        // On an empty result next() returns false and result.element is never assigned, so
        // whatever the caller placed in the ref beforehand is what it gets back.
        if (resultSet.next()) {
            val resultObj = ClazzWithHolidayCalendarAndSchoolAndTerminology()
            // The class's own columns are copied without any wasNull check. A SQL NULL in a long,
            // int, float or boolean column comes back from JDBC as 0, 0.0 or false, and only
            // getString yields null. So a NULL here cannot be told apart from a real zero.
            resultObj.clazzUid = resultSet.getLong("clazzUid")
            resultObj.clazzName = resultSet.getString("clazzName")
            resultObj.clazzDesc = resultSet.getString("clazzDesc")
            resultObj.attendanceAverage = resultSet.getFloat("attendanceAverage")
            resultObj.clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
            resultObj.clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
            // The column label is isClazzActive rather than the property name, so the query's
            // SELECT must expose exactly that alias or getBoolean throws an SQLException.
            resultObj.clazzActive = resultSet.getBoolean("isClazzActive")
            resultObj.clazzLocationUid = resultSet.getLong("clazzLocationUid")
            resultObj.clazzStartTime = resultSet.getLong("clazzStartTime")
            resultObj.clazzEndTime = resultSet.getLong("clazzEndTime")
            resultObj.clazzFeatures = resultSet.getLong("clazzFeatures")
            resultObj.clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
            resultObj.clazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy")
            resultObj.clazzTerminologyUid = resultSet.getLong("clazzTerminologyUid")
            resultObj.clazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
            resultObj.clazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
            resultObj.clazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
            resultObj.clazzLct = resultSet.getLong("clazzLct")
            resultObj.clazzTimeZone = resultSet.getString("clazzTimeZone")
            resultObj.clazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
            resultObj.clazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
            resultObj.clazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
            resultObj.clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
            resultObj.clazzCode = resultSet.getString("clazzCode")

            // wasNull only reports on the most recent getter call, so each check must come
            // straight after its own read. Putting another read between a getter and its check
            // would charge the NULL to the wrong column and skew the count.
            var holidayCalendarNullFieldCount = 0
            val holidayCalendarResultObj_umCalendarUid = resultSet.getLong("umCalendarUid")
            if(resultSet.wasNull())
                ++holidayCalendarNullFieldCount
            val holidayCalendarResultObj_umCalendarName = resultSet.getString("umCalendarName")
            if(resultSet.wasNull())
                ++holidayCalendarNullFieldCount
            val holidayCalendarResultObj_umCalendarCategory = resultSet.getInt("umCalendarCategory")
            if(resultSet.wasNull())
                ++holidayCalendarNullFieldCount
            val holidayCalendarResultObj_umCalendarActive = resultSet.getBoolean("umCalendarActive")
            if(resultSet.wasNull())
                ++holidayCalendarNullFieldCount
            val holidayCalendarResultObj_umCalendarMasterChangeSeqNum = resultSet.getLong("umCalendarMasterChangeSeqNum")
            if(resultSet.wasNull())
                ++holidayCalendarNullFieldCount
            val holidayCalendarResultObj_umCalendarLocalChangeSeqNum = resultSet.getLong("umCalendarLocalChangeSeqNum")
            if(resultSet.wasNull())
                ++holidayCalendarNullFieldCount
            val holidayCalendarResultObj_umCalendarLastChangedBy = resultSet.getInt("umCalendarLastChangedBy")
            if(resultSet.wasNull())
                ++holidayCalendarNullFieldCount
            val holidayCalendarResultObj_umCalendarLct = resultSet.getLong("umCalendarLct")
            if(resultSet.wasNull())
                ++holidayCalendarNullFieldCount
            // The threshold 8 equals the number of calendar columns read above, so the calendar is
            // left off only when every one of them is NULL, as when an outer join found no
            // calendar row. Example: umCalendarUid NULL but umCalendarName set gives a count of 1,
            // which is below 8, so a calendar is attached with umCalendarUid 0. Adding or removing
            // a calendar column means changing this number too.
            if(holidayCalendarNullFieldCount < 8){
                // If the constructor already supplied a calendar, that instance is reused and each
                // of its fields is overwritten below rather than replaced.
                if(resultObj.holidayCalendar == null)
                    resultObj.holidayCalendar = HolidayCalendar()

                // The non-null assertions hold because the field was set just above and nothing
                // else touches resultObj before it is published.
                resultObj.holidayCalendar!!.umCalendarUid = holidayCalendarResultObj_umCalendarUid
                resultObj.holidayCalendar!!.umCalendarName = holidayCalendarResultObj_umCalendarName
                resultObj.holidayCalendar!!.umCalendarCategory = holidayCalendarResultObj_umCalendarCategory
                resultObj.holidayCalendar!!.umCalendarActive = holidayCalendarResultObj_umCalendarActive
                resultObj.holidayCalendar!!.umCalendarMasterChangeSeqNum = holidayCalendarResultObj_umCalendarMasterChangeSeqNum
                resultObj.holidayCalendar!!.umCalendarLocalChangeSeqNum = holidayCalendarResultObj_umCalendarLocalChangeSeqNum
                resultObj.holidayCalendar!!.umCalendarLastChangedBy = holidayCalendarResultObj_umCalendarLastChangedBy
                resultObj.holidayCalendar!!.umCalendarLct = holidayCalendarResultObj_umCalendarLct
            }

            // The same read-then-count pattern, this time over the school's 21 columns. Each
            // wasNull check again must directly follow its getter.
            var schoolNullFieldCount = 0
            val schoolResultObj_schoolUid = resultSet.getLong("schoolUid")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolName = resultSet.getString("schoolName")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolDesc = resultSet.getString("schoolDesc")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolAddress = resultSet.getString("schoolAddress")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolActive = resultSet.getBoolean("schoolActive")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolPhoneNumber = resultSet.getString("schoolPhoneNumber")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolGender = resultSet.getInt("schoolGender")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolHolidayCalendarUid = resultSet.getLong("schoolHolidayCalendarUid")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolFeatures = resultSet.getLong("schoolFeatures")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            // Longitude and latitude come back as 0.0 when NULL. Once they are stored on the
            // School, a missing location looks the same as a point at 0.0.
            val schoolResultObj_schoolLocationLong = resultSet.getDouble("schoolLocationLong")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolLocationLatt = resultSet.getDouble("schoolLocationLatt")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolEmailAddress = resultSet.getString("schoolEmailAddress")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolTeachersPersonGroupUid = resultSet.getLong("schoolTeachersPersonGroupUid")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolStudentsPersonGroupUid = resultSet.getLong("schoolStudentsPersonGroupUid")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolPendingStudentsPersonGroupUid = resultSet.getLong("schoolPendingStudentsPersonGroupUid")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolCode = resultSet.getString("schoolCode")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolMasterChangeSeqNum = resultSet.getLong("schoolMasterChangeSeqNum")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolLocalChangeSeqNum = resultSet.getLong("schoolLocalChangeSeqNum")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolLastChangedBy = resultSet.getInt("schoolLastChangedBy")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolLct = resultSet.getLong("schoolLct")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            val schoolResultObj_schoolTimeZone = resultSet.getString("schoolTimeZone")
            if(resultSet.wasNull())
                ++schoolNullFieldCount
            // The threshold 21 is the count of school columns read above, so a School is attached
            // whenever at least one of them is non-null. Example: only schoolName present gives a
            // count of 20, so a School is created with schoolUid 0 and its other numeric fields 0.
            // This number must track the column list.
            if(schoolNullFieldCount < 21){
                // As with the calendar, an existing school instance on the fresh object would be
                // reused and overwritten rather than replaced.
                if(resultObj.school == null)
                    resultObj.school = School()

                resultObj.school!!.schoolUid = schoolResultObj_schoolUid
                resultObj.school!!.schoolName = schoolResultObj_schoolName
                resultObj.school!!.schoolDesc = schoolResultObj_schoolDesc
                resultObj.school!!.schoolAddress = schoolResultObj_schoolAddress
                resultObj.school!!.schoolActive = schoolResultObj_schoolActive
                resultObj.school!!.schoolPhoneNumber = schoolResultObj_schoolPhoneNumber
                resultObj.school!!.schoolGender = schoolResultObj_schoolGender
                resultObj.school!!.schoolHolidayCalendarUid = schoolResultObj_schoolHolidayCalendarUid
                resultObj.school!!.schoolFeatures = schoolResultObj_schoolFeatures
                resultObj.school!!.schoolLocationLong = schoolResultObj_schoolLocationLong
                resultObj.school!!.schoolLocationLatt = schoolResultObj_schoolLocationLatt
                resultObj.school!!.schoolEmailAddress = schoolResultObj_schoolEmailAddress
                resultObj.school!!.schoolTeachersPersonGroupUid = schoolResultObj_schoolTeachersPersonGroupUid
                resultObj.school!!.schoolStudentsPersonGroupUid = schoolResultObj_schoolStudentsPersonGroupUid
                resultObj.school!!.schoolPendingStudentsPersonGroupUid = schoolResultObj_schoolPendingStudentsPersonGroupUid
                resultObj.school!!.schoolCode = schoolResultObj_schoolCode
                resultObj.school!!.schoolMasterChangeSeqNum = schoolResultObj_schoolMasterChangeSeqNum
                resultObj.school!!.schoolLocalChangeSeqNum = schoolResultObj_schoolLocalChangeSeqNum
                resultObj.school!!.schoolLastChangedBy = schoolResultObj_schoolLastChangedBy
                resultObj.school!!.schoolLct = schoolResultObj_schoolLct
                resultObj.school!!.schoolTimeZone = schoolResultObj_schoolTimeZone
            }

            // The terminology block reads four columns and counts NULLs the same way, with each
            // check immediately after its read.
            var terminologyNullFieldCount = 0
            val terminologyResultObj_ctUid = resultSet.getLong("ctUid")
            if(resultSet.wasNull())
                ++terminologyNullFieldCount
            val terminologyResultObj_ctTitle = resultSet.getString("ctTitle")
            if(resultSet.wasNull())
                ++terminologyNullFieldCount
            val terminologyResultObj_ctTerminology = resultSet.getString("ctTerminology")
            if(resultSet.wasNull())
                ++terminologyNullFieldCount
            val terminologyResultObj_ctLct = resultSet.getLong("ctLct")
            if(resultSet.wasNull())
                ++terminologyNullFieldCount
            // The threshold 4 matches the four terminology columns. Example: ctUid and ctLct NULL
            // while ctTitle and ctTerminology are set gives a count of 2, so a CourseTerminology
            // is attached with ctUid 0 and ctLct 0.
            if(terminologyNullFieldCount < 4){
                if(resultObj.terminology == null)
                    resultObj.terminology = CourseTerminology()

                // ctTitle and ctTerminology keep null when their columns are NULL, while the two
                // long fields fall back to 0.
                resultObj.terminology!!.ctUid = terminologyResultObj_ctUid
                resultObj.terminology!!.ctTitle = terminologyResultObj_ctTitle
                resultObj.terminology!!.ctTerminology = terminologyResultObj_ctTerminology
                resultObj.terminology!!.ctLct = terminologyResultObj_ctLct
            }

            // The ref is written only after all three joined parts are built. If any getter throws
            // part way through, the exception leaves the ref unchanged, and a caller never sees a
            // partly filled object through it.
            result.element = (resultObj)
        }
    }
}
