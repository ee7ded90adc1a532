/*
 * Turns the current row of the class-details query into a Clazz, with nested HolidayCalendar,
 * School, CourseTerminology and CoursePicture objects attached only when their LEFT JOIN matched.
 * Each joined table's columns are read one after another, and the number of SQL NULLs among them
 * is counted with wasNull. A table whose columns are all NULL is treated as absent and its
 * property is left unset. The Clazz columns and the two counts are read first. All values are held
 * in locals and assigned only once every column has been read.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapCursorRow
import com.mineza.lib.db.entities.Clazz
import com.mineza.serializers.clazz.CoursePicture
import com.mineza.serializers.clazz.CourseTerminology
import com.mineza.serializers.clazz.HolidayCalendar
import com.mineza.serializers.clazz.School
import java.sql.ResultSet

/**
 * Implementing the function type lets the object itself be passed as the row mapper to mapCursor
 * in ClazzDetailsQuery.
 */
object ClazzDetailsResultMapper : (ResultSet) -> Clazz? {
    /**
     * The block reads the current row by column label, with getInt, getLong and wasNull called on
     * the result set without qualification.
     */
    override fun invoke(_result: ResultSet, ): Clazz? =
        _result.mapCursorRow(null){
            // The counts come from COUNT subqueries, which always produce a number. A class with
            // no matching enrolments therefore reads 0 here, not NULL.
            val _retVal_numStudents = getInt("numStudents")
            val _retVal_numTeachers = getInt("numTeachers")
            // The Clazz columns are not checked with wasNull. Following JDBC getter rules, a NULL
            // numeric column becomes 0, a NULL boolean becomes false and a NULL string becomes
            // null, so a stored 0 cannot be told apart from NULL.
            val _retVal_clazzUid = getLong("clazzUid")
            val _retVal_clazzName = getString("clazzName")
            val _retVal_clazzDesc = getString("clazzDesc")
            val _retVal_attendanceAverage = getFloat("attendanceAverage")
            val _retVal_clazzHolidayUMCalendarUid = getLong("clazzHolidayUMCalendarUid")
            val _retVal_clazzScheuleUMCalendarUid = getLong("clazzScheuleUMCalendarUid")
            val _retVal_isClazzActive = getBoolean("isClazzActive")
            val _retVal_clazzLocationUid = getLong("clazzLocationUid")
            val _retVal_clazzStartTime = getLong("clazzStartTime")
            val _retVal_clazzEndTime = getLong("clazzEndTime")
            val _retVal_clazzFeatures = getLong("clazzFeatures")
            val _retVal_clazzSchoolUid = getLong("clazzSchoolUid")
            val _retVal_clazzEnrolmentPolicy = getInt("clazzEnrolmentPolicy")
            val _retVal_clazzTerminologyUid = getLong("clazzTerminologyUid")
            val _retVal_clazzMasterChangeSeqNum = getLong("clazzMasterChangeSeqNum")
            val _retVal_clazzLocalChangeSeqNum = getLong("clazzLocalChangeSeqNum")
            val _retVal_clazzLastChangedBy = getInt("clazzLastChangedBy")
            val _retVal_clazzLct = getLong("clazzLct")
            val _retVal_clazzTimeZone = getString("clazzTimeZone")
            val _retVal_clazzStudentsPersonGroupUid = getLong("clazzStudentsPersonGroupUid")
            val _retVal_clazzTeachersPersonGroupUid = getLong("clazzTeachersPersonGroupUid")
            val _retVal_clazzPendingStudentsPersonGroupUid = getLong("clazzPendingStudentsPersonGroupUid")
            val _retVal_clazzParentsPersonGroupUid = getLong("clazzParentsPersonGroupUid")
            val _retVal_clazzCode = getString("clazzCode")
            //check nulls / resolve relationships
            var _subNullCount_holidayCalendar = 0
            // wasNull only reports on the column read just before it. Each get must therefore be
            // followed directly by its own check, and moving a read between a get and its check
            // would count the wrong column.
            val _tmp_umCalendarUid = getLong("umCalendarUid")
            if (wasNull()) _subNullCount_holidayCalendar++
            val _tmp_umCalendarName = getString("umCalendarName")
            if (wasNull()) _subNullCount_holidayCalendar++
            val _tmp_umCalendarCategory = getInt("umCalendarCategory")
            if (wasNull()) _subNullCount_holidayCalendar++
            val _tmp_umCalendarActive = getBoolean("umCalendarActive")
            if (wasNull()) _subNullCount_holidayCalendar++
            val _tmp_umCalendarMasterChangeSeqNum = getLong("umCalendarMasterChangeSeqNum")
            if (wasNull()) _subNullCount_holidayCalendar++
            val _tmp_umCalendarLocalChangeSeqNum = getLong("umCalendarLocalChangeSeqNum")
            if (wasNull()) _subNullCount_holidayCalendar++
            val _tmp_umCalendarLastChangedBy = getInt("umCalendarLastChangedBy")
            if (wasNull()) _subNullCount_holidayCalendar++
            val _tmp_umCalendarLct = getLong("umCalendarLct")
            if (wasNull()) _subNullCount_holidayCalendar++
            val _isAllNull_holidayCalendar = _subNullCount_holidayCalendar == 8
            //END OF: check nulls / resolve relationships
            var _subNullCount_school = 0
            // The School block checks 21 columns. When no school matched, all 21 are NULL, the
            // count reaches 21 and school stays unset. If, say, only schoolName were non-null, the
            // count would be 20 and a School would be built with its other numeric fields at 0.
            val _tmp_schoolUid = getLong("schoolUid")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolName = getString("schoolName")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolDesc = getString("schoolDesc")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolAddress = getString("schoolAddress")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolActive = getBoolean("schoolActive")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolPhoneNumber = getString("schoolPhoneNumber")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolGender = getInt("schoolGender")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolHolidayCalendarUid = getLong("schoolHolidayCalendarUid")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolFeatures = getLong("schoolFeatures")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolLocationLong = getDouble("schoolLocationLong")
            // getDouble returns 0.0 for NULL, so a real coordinate of 0.0 and a missing one differ
            // only in whether wasNull incremented the count.
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolLocationLatt = getDouble("schoolLocationLatt")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolEmailAddress = getString("schoolEmailAddress")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolTeachersPersonGroupUid = getLong("schoolTeachersPersonGroupUid")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolStudentsPersonGroupUid = getLong("schoolStudentsPersonGroupUid")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolPendingStudentsPersonGroupUid = getLong("schoolPendingStudentsPersonGroupUid")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolCode = getString("schoolCode")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolMasterChangeSeqNum = getLong("schoolMasterChangeSeqNum")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolLocalChangeSeqNum = getLong("schoolLocalChangeSeqNum")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolLastChangedBy = getInt("schoolLastChangedBy")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolLct = getLong("schoolLct")
            if (wasNull()) _subNullCount_school++
            val _tmp_schoolTimeZone = getString("schoolTimeZone")
            if (wasNull()) _subNullCount_school++
            val _isAllNull_school = _subNullCount_school == 21
            //END OF: check nulls / resolve relationships
            var _subNullCount_courseTerminology = 0
            // The CourseTerminology block checks four columns, and its threshold of 4 keeps the
            // same rule.
            val _tmp_ctUid = getLong("ctUid")
            if (wasNull()) _subNullCount_courseTerminology++
            val _tmp_ctTitle = getString("ctTitle")
            if (wasNull()) _subNullCount_courseTerminology++
            val _tmp_ctTerminology = getString("ctTerminology")
            if (wasNull()) _subNullCount_courseTerminology++
            val _tmp_ctLct = getLong("ctLct")
            if (wasNull()) _subNullCount_courseTerminology++
            val _isAllNull_courseTerminology = _subNullCount_courseTerminology == 4
            //END OF: check nulls / resolve relationships
            var _subNullCount_coursePicture = 0
            // The CoursePicture block checks five columns. The query joins pictures on the class
            // uid, so when no picture row has that uid, all five are NULL and coursePicture stays
            // unset.
            val _tmp_coursePictureUid = getLong("coursePictureUid")
            if (wasNull()) _subNullCount_coursePicture++
            val _tmp_coursePictureLct = getLong("coursePictureLct")
            if (wasNull()) _subNullCount_coursePicture++
            val _tmp_coursePictureUri = getString("coursePictureUri")
            if (wasNull()) _subNullCount_coursePicture++
            val _tmp_coursePictureThumbnailUri = getString("coursePictureThumbnailUri")
            if (wasNull()) _subNullCount_coursePicture++
            val _tmp_coursePictureActive = getBoolean("coursePictureActive")
            if (wasNull()) _subNullCount_coursePicture++
            val _isAllNull_coursePicture = _subNullCount_coursePicture == 5
            //END OF: check nulls / resolve relationships
            Clazz().also {
                it.numStudents = _retVal_numStudents
                it.numTeachers = _retVal_numTeachers
                it.clazzUid = _retVal_clazzUid
                it.clazzName = _retVal_clazzName
                it.clazzDesc = _retVal_clazzDesc
                it.attendanceAverage = _retVal_attendanceAverage
                it.clazzHolidayUMCalendarUid = _retVal_clazzHolidayUMCalendarUid
                it.clazzScheuleUMCalendarUid = _retVal_clazzScheuleUMCalendarUid
                it.isClazzActive = _retVal_isClazzActive
                it.clazzLocationUid = _retVal_clazzLocationUid
                it.clazzStartTime = _retVal_clazzStartTime
                it.clazzEndTime = _retVal_clazzEndTime
                it.clazzFeatures = _retVal_clazzFeatures
                it.clazzSchoolUid = _retVal_clazzSchoolUid
                it.clazzEnrolmentPolicy = _retVal_clazzEnrolmentPolicy
                it.clazzTerminologyUid = _retVal_clazzTerminologyUid
                it.clazzMasterChangeSeqNum = _retVal_clazzMasterChangeSeqNum
                it.clazzLocalChangeSeqNum = _retVal_clazzLocalChangeSeqNum
                it.clazzLastChangedBy = _retVal_clazzLastChangedBy
                it.clazzLct = _retVal_clazzLct
                it.clazzTimeZone = _retVal_clazzTimeZone
                it.clazzStudentsPersonGroupUid = _retVal_clazzStudentsPersonGroupUid
                it.clazzTeachersPersonGroupUid = _retVal_clazzTeachersPersonGroupUid
                it.clazzPendingStudentsPersonGroupUid = _retVal_clazzPendingStudentsPersonGroupUid
                it.clazzParentsPersonGroupUid = _retVal_clazzParentsPersonGroupUid
                it.clazzCode = _retVal_clazzCode
                // Inside the nested also, it names the new HolidayCalendar and shadows the outer
                // Clazz. The field assignments in that block go to the calendar, while the it on
                // the left of the = still names the Clazz.
                if(!_isAllNull_holidayCalendar) {
                    it.holidayCalendar = HolidayCalendar().also {
                        it.umCalendarUid = _tmp_umCalendarUid
                        it.umCalendarName = _tmp_umCalendarName
                        it.umCalendarCategory = _tmp_umCalendarCategory
                        it.umCalendarActive = _tmp_umCalendarActive
                        it.umCalendarMasterChangeSeqNum = _tmp_umCalendarMasterChangeSeqNum
                        it.umCalendarLocalChangeSeqNum = _tmp_umCalendarLocalChangeSeqNum
                        it.umCalendarLastChangedBy = _tmp_umCalendarLastChangedBy
                        it.umCalendarLct = _tmp_umCalendarLct

                    }
                }
                // The same pattern applies here: the School is attached only when at least one of
                // its 21 columns was non-null.
                if(!_isAllNull_school) {
                    it.school = School().also {
                        it.schoolUid = _tmp_schoolUid
                        it.schoolName = _tmp_schoolName
                        it.schoolDesc = _tmp_schoolDesc
                        it.schoolAddress = _tmp_schoolAddress
                        it.schoolActive = _tmp_schoolActive
                        it.schoolPhoneNumber = _tmp_schoolPhoneNumber
                        it.schoolGender = _tmp_schoolGender
                        it.schoolHolidayCalendarUid = _tmp_schoolHolidayCalendarUid
                        it.schoolFeatures = _tmp_schoolFeatures
                        it.schoolLocationLong = _tmp_schoolLocationLong
                        it.schoolLocationLatt = _tmp_schoolLocationLatt
                        it.schoolEmailAddress = _tmp_schoolEmailAddress
                        it.schoolTeachersPersonGroupUid = _tmp_schoolTeachersPersonGroupUid
                        it.schoolStudentsPersonGroupUid = _tmp_schoolStudentsPersonGroupUid
                        it.schoolPendingStudentsPersonGroupUid = _tmp_schoolPendingStudentsPersonGroupUid
                        it.schoolCode = _tmp_schoolCode
                        it.schoolMasterChangeSeqNum = _tmp_schoolMasterChangeSeqNum
                        it.schoolLocalChangeSeqNum = _tmp_schoolLocalChangeSeqNum
                        it.schoolLastChangedBy = _tmp_schoolLastChangedBy
                        it.schoolLct = _tmp_schoolLct
                        it.schoolTimeZone = _tmp_schoolTimeZone

                    }
                }
                // The terminology is attached when any of ctUid, ctTitle, ctTerminology or ctLct
                // was non-null.
                if(!_isAllNull_courseTerminology) {
                    it.courseTerminology = CourseTerminology().also {
                        it.ctUid = _tmp_ctUid
                        it.ctTitle = _tmp_ctTitle
                        it.ctTerminology = _tmp_ctTerminology
                        it.ctLct = _tmp_ctLct

                    }
                }
                // The picture is attached when any of its five columns was non-null. Otherwise
                // coursePicture keeps whatever value a new Clazz starts with.
                if(!_isAllNull_coursePicture) {
                    it.coursePicture = CoursePicture().also {
                        it.coursePictureUid = _tmp_coursePictureUid
                        it.coursePictureLct = _tmp_coursePictureLct
                        it.coursePictureUri = _tmp_coursePictureUri
                        it.coursePictureThumbnailUri = _tmp_coursePictureThumbnailUri
                        it.coursePictureActive = _tmp_coursePictureActive

                    }
                }
            }
    }
    
}
