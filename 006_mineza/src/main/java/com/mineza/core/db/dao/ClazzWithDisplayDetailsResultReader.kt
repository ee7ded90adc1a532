/*
 * Turns the first row of an already executed JDBC query into a ClazzWithDisplayDetails, with its
 * optional holiday calendar, school and terminology objects, and hands the result back through the
 * shared liveResult reference. The caller invokes the instance as a function with the ResultSet.
 * It advances the cursor once and reads every column by label, so the query must return columns
 * with exactly these names. Each joined object's columns are read into locals while nulls are
 * counted with wasNull, and the object is attached only if that count is below its column total.
 * With no rows, liveResult keeps whatever element it held before.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * liveResult is an output holder: the caller keeps the same Ref.ObjectRef and reads element after
 * invoke returns. Implementing Function1 lets this reader be passed wherever a (ResultSet) -> Unit
 * callback is expected.
 */
internal class ClazzWithDisplayDetailsResultReader(val liveResult: Ref.ObjectRef<ClazzWithDisplayDetails>)
    : Function1<ResultSet, Unit> {

    /**
     * Only one row is consumed; any further rows are ignored, and the cursor is left on the first
     * row.
     */
    override fun invoke(resultSet: ResultSet) {
        // next() returns false for an empty result, so nothing is built or assigned in that case.
        if(resultSet.next()) {
            val retVal = com.mineza.lib.db.entities.ClazzWithDisplayDetails()
            // There is one null counter per joined object, and each is compared against the exact
            // number of columns read for that object further down.
            var numFields_clazzHolidayCalendar=0
            var numFields_clazzSchool=0
            var numFields_terminology=0
            // These class columns are read without wasNull checks, so SQL NULL in a numeric or
            // boolean column arrives as 0 or false, while string columns such as clazzName stay
            // null.
            retVal.numStudents = resultSet.getInt("numStudents")
            retVal.numTeachers = resultSet.getInt("numTeachers")
            retVal.clazzUid = resultSet.getLong("clazzUid")
            retVal.clazzName = resultSet.getString("clazzName")
            retVal.clazzDesc = resultSet.getString("clazzDesc")
            retVal.attendanceAverage = resultSet.getFloat("attendanceAverage")
            retVal.clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
            retVal.clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
            retVal.isClazzActive = resultSet.getBoolean("isClazzActive")
            retVal.clazzLocationUid = resultSet.getLong("clazzLocationUid")
            retVal.clazzStartTime = resultSet.getLong("clazzStartTime")
            retVal.clazzEndTime = resultSet.getLong("clazzEndTime")
            retVal.clazzFeatures = resultSet.getLong("clazzFeatures")
            retVal.clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
            retVal.clazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy")
            retVal.clazzTerminologyUid = resultSet.getLong("clazzTerminologyUid")
            retVal.clazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
            retVal.clazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
            retVal.clazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
            retVal.clazzLct = resultSet.getLong("clazzLct")
            retVal.clazzTimeZone = resultSet.getString("clazzTimeZone")
            retVal.clazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
            retVal.clazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
            retVal.clazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
            retVal.clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
            retVal.clazzCode = resultSet.getString("clazzCode")
            // Joined entities are only created when at least one of their columns is not null
            var umCalendarUid = resultSet.getLong("umCalendarUid")
            // wasNull reports only on the column read most recently, so each check has to follow
            // its own getter directly. Moving a read between a getter and its check would attach
            // the count to the wrong column.
            if(resultSet.wasNull()) {
                numFields_clazzHolidayCalendar++
            }
            var umCalendarName = resultSet.getString("umCalendarName")
            if(resultSet.wasNull()) {
                numFields_clazzHolidayCalendar++
            }
            var umCalendarCategory = resultSet.getInt("umCalendarCategory")
            if(resultSet.wasNull()) {
                numFields_clazzHolidayCalendar++
            }
            var umCalendarActive = resultSet.getBoolean("umCalendarActive")
            if(resultSet.wasNull()) {
                numFields_clazzHolidayCalendar++
            }
            var umCalendarMasterChangeSeqNum = resultSet.getLong("umCalendarMasterChangeSeqNum")
            if(resultSet.wasNull()) {
                numFields_clazzHolidayCalendar++
            }
            var umCalendarLocalChangeSeqNum = resultSet.getLong("umCalendarLocalChangeSeqNum")
            if(resultSet.wasNull()) {
                numFields_clazzHolidayCalendar++
            }
            var umCalendarLastChangedBy = resultSet.getInt("umCalendarLastChangedBy")
            if(resultSet.wasNull()) {
                numFields_clazzHolidayCalendar++
            }
            var umCalendarLct = resultSet.getLong("umCalendarLct")
            if(resultSet.wasNull()) {
                numFields_clazzHolidayCalendar++
            }
            // Eight calendar columns are counted, so the calendar is left out only when all eight
            // are null. For example, a non-null umCalendarName with the other seven columns null
            // gives a count of 7, and a calendar is created whose numeric fields hold 0 and whose
            // boolean holds false.
            if(numFields_clazzHolidayCalendar < 8) {
                // An existing calendar object is reused and overwritten; a new one is created only
                // when the field is null.
                if(retVal.clazzHolidayCalendar == null)
                    retVal.clazzHolidayCalendar = com.mineza.lib.db.entities.HolidayCalendar()
                retVal.clazzHolidayCalendar!!.umCalendarUid = umCalendarUid
                retVal.clazzHolidayCalendar!!.umCalendarName = umCalendarName
                retVal.clazzHolidayCalendar!!.umCalendarCategory = umCalendarCategory
                retVal.clazzHolidayCalendar!!.umCalendarActive = umCalendarActive
                retVal.clazzHolidayCalendar!!.umCalendarMasterChangeSeqNum = umCalendarMasterChangeSeqNum
                retVal.clazzHolidayCalendar!!.umCalendarLocalChangeSeqNum = umCalendarLocalChangeSeqNum
                retVal.clazzHolidayCalendar!!.umCalendarLastChangedBy = umCalendarLastChangedBy
                retVal.clazzHolidayCalendar!!.umCalendarLct = umCalendarLct
            }
            // The school columns use their own counter, so nulls in the calendar columns do not
            // affect whether a school is attached.
            var schoolUid = resultSet.getLong("schoolUid")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolName = resultSet.getString("schoolName")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolDesc = resultSet.getString("schoolDesc")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolAddress = resultSet.getString("schoolAddress")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolActive = resultSet.getBoolean("schoolActive")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolPhoneNumber = resultSet.getString("schoolPhoneNumber")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolGender = resultSet.getInt("schoolGender")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolHolidayCalendarUid = resultSet.getLong("schoolHolidayCalendarUid")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolFeatures = resultSet.getLong("schoolFeatures")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            // getDouble returns 0.0 for a null coordinate, so a school with no location ends up
            // with 0.0 for both longitude and latitude.
            var schoolLocationLong = resultSet.getDouble("schoolLocationLong")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolLocationLatt = resultSet.getDouble("schoolLocationLatt")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolEmailAddress = resultSet.getString("schoolEmailAddress")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolTeachersPersonGroupUid = resultSet.getLong("schoolTeachersPersonGroupUid")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolStudentsPersonGroupUid = resultSet.getLong("schoolStudentsPersonGroupUid")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolPendingStudentsPersonGroupUid = resultSet.getLong("schoolPendingStudentsPersonGroupUid")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolCode = resultSet.getString("schoolCode")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolMasterChangeSeqNum = resultSet.getLong("schoolMasterChangeSeqNum")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolLocalChangeSeqNum = resultSet.getLong("schoolLocalChangeSeqNum")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolLastChangedBy = resultSet.getInt("schoolLastChangedBy")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolLct = resultSet.getLong("schoolLct")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            var schoolTimeZone = resultSet.getString("schoolTimeZone")
            if(resultSet.wasNull()) {
                numFields_clazzSchool++
            }
            // Twenty-one school columns are read above, and the school is skipped only when every
            // one of them was null. A row with only schoolUid present gives a count of 20 and
            // still produces a School, with nulls and zeros in the other fields.
            if(numFields_clazzSchool < 21) {
                // As with the calendar, an existing School on retVal is reused and only its fields
                // are replaced.
                if(retVal.clazzSchool == null)
                    retVal.clazzSchool = com.mineza.lib.db.entities.School()
                retVal.clazzSchool!!.schoolUid = schoolUid
                retVal.clazzSchool!!.schoolName = schoolName
                retVal.clazzSchool!!.schoolDesc = schoolDesc
                retVal.clazzSchool!!.schoolAddress = schoolAddress
                retVal.clazzSchool!!.schoolActive = schoolActive
                retVal.clazzSchool!!.schoolPhoneNumber = schoolPhoneNumber
                retVal.clazzSchool!!.schoolGender = schoolGender
                retVal.clazzSchool!!.schoolHolidayCalendarUid = schoolHolidayCalendarUid
                retVal.clazzSchool!!.schoolFeatures = schoolFeatures
                retVal.clazzSchool!!.schoolLocationLong = schoolLocationLong
                retVal.clazzSchool!!.schoolLocationLatt = schoolLocationLatt
                retVal.clazzSchool!!.schoolEmailAddress = schoolEmailAddress
                retVal.clazzSchool!!.schoolTeachersPersonGroupUid = schoolTeachersPersonGroupUid
                retVal.clazzSchool!!.schoolStudentsPersonGroupUid = schoolStudentsPersonGroupUid
                retVal.clazzSchool!!.schoolPendingStudentsPersonGroupUid = schoolPendingStudentsPersonGroupUid
                retVal.clazzSchool!!.schoolCode = schoolCode
                retVal.clazzSchool!!.schoolMasterChangeSeqNum = schoolMasterChangeSeqNum
                retVal.clazzSchool!!.schoolLocalChangeSeqNum = schoolLocalChangeSeqNum
                retVal.clazzSchool!!.schoolLastChangedBy = schoolLastChangedBy
                retVal.clazzSchool!!.schoolLct = schoolLct
                retVal.clazzSchool!!.schoolTimeZone = schoolTimeZone
            }
            // Terminology is the last joined object. Its four columns follow the same pattern of
            // reading and counting nulls.
            var ctUid = resultSet.getLong("ctUid")
            if(resultSet.wasNull()) {
                numFields_terminology++
            }
            var ctTitle = resultSet.getString("ctTitle")
            if(resultSet.wasNull()) {
                numFields_terminology++
            }
            var ctTerminology = resultSet.getString("ctTerminology")
            if(resultSet.wasNull()) {
                numFields_terminology++
            }
            var ctLct = resultSet.getLong("ctLct")
            if(resultSet.wasNull()) {
                numFields_terminology++
            }
            // The limit of 4 matches the four terminology columns read above, so terminology stays
            // unset only when ctUid, ctTitle, ctTerminology and ctLct are all null.
            if(numFields_terminology < 4) {
                if(retVal.terminology == null)
                    retVal.terminology = com.mineza.lib.db.entities.CourseTerminology()
                retVal.terminology!!.ctUid = ctUid
                retVal.terminology!!.ctTitle = ctTitle
                retVal.terminology!!.ctTerminology = ctTerminology
                retVal.terminology!!.ctLct = ctLct
            }
            // Publishing happens once, after the class and all three optional parts are filled in,
            // so liveResult never receives a partly built object from this call.
            liveResult.element = retVal
        }
    }
}
