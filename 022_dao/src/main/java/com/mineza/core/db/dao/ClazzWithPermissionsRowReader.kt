/*
 * Turns one row of the course-with-permissions query into a ClazzWithPermission. The three
 * permission columns are read by their SQL aliases and always copied. The 25 Clazz columns are
 * read by name, each followed by a wasNull check, and a Clazz is built and attached only when at
 * least one of them held a value. ClazzWithPermissionsRowMapper creates a new reader on each
 * mapping call and passes it to ResultSetHelper.mapNextRow.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.ClazzWithPermission
import com.mineza.model.db.entities.Clazz
import java.sql.ResultSet

/**
 * Reads from the ResultSet given to its constructor. The mapper passes that same ResultSet both
 * here and to mapNextRow, so both refer to one object.
 */
internal class ClazzWithPermissionsRowReader(private val resultSet: ResultSet) : (ResultSet) -> ClazzWithPermission {

	override fun invoke(rs: ResultSet): ClazzWithPermission {
		 // getBoolean yields false for SQL NULL. These three labels must match the AS names in the
		 // query text, because a label the result set lacks makes the JDBC lookup throw an
		 // SQLException.
		 val _hasAttendancePermission = resultSet.getBoolean("hasAttendancePermission")
		 val _hasViewMembersPermission = resultSet.getBoolean("hasViewMembersPermission")
		 val _hasLearningRecordPermission = resultSet.getBoolean("hasLearningRecordPermission")
		// Primitive getters such as getLong, getFloat, getInt and getBoolean return 0 or false for
		// NULL. wasNull reports only on the last column read, so each check must directly follow
		// its get, or a null would be counted against the wrong column.
		var _numNullableFields = 0
		 val _pk1 = resultSet.getLong("clazzUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk2 = resultSet.getString("clazzName")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk3 = resultSet.getString("clazzDesc")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk4 = resultSet.getFloat("attendanceAverage")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk5 = resultSet.getLong("clazzHolidayUMCalendarUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk6 = resultSet.getLong("clazzScheuleUMCalendarUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk7 = resultSet.getBoolean("isClazzActive")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk8 = resultSet.getLong("clazzLocationUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk9 = resultSet.getLong("clazzStartTime")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk10 = resultSet.getLong("clazzEndTime")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk11 = resultSet.getLong("clazzFeatures")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk12 = resultSet.getLong("clazzSchoolUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk13 = resultSet.getInt("clazzEnrolmentPolicy")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk14 = resultSet.getLong("clazzTerminologyUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk15 = resultSet.getLong("clazzMasterChangeSeqNum")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk16 = resultSet.getLong("clazzLocalChangeSeqNum")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk17 = resultSet.getInt("clazzLastChangedBy")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk18 = resultSet.getLong("clazzLct")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk19 = resultSet.getString("clazzTimeZone")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk20 = resultSet.getLong("clazzStudentsPersonGroupUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk21 = resultSet.getLong("clazzTeachersPersonGroupUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk22 = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk23 = resultSet.getLong("clazzParentsPersonGroupUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk24 = resultSet.getString("clazzCode")
		if (resultSet.wasNull()) ++_numNullableFields
		 val _pk25 = resultSet.getLong("clazzOwnerPersonUid")
		if (resultSet.wasNull()) ++_numNullableFields
		 // The permission flags are set even when no Clazz is attached below.
		 val _result = ClazzWithPermission()
		 _result.hasAttendancePermission = _hasAttendancePermission
		 _result.hasViewMembersPermission = _hasViewMembersPermission
		 _result.hasLearningRecordPermission = _hasLearningRecordPermission
		// When every Clazz column is null there is no Clazz to attach
		if(_numNullableFields != 25) {
			 val _temp = Clazz()
			 _temp.clazzUid = _pk1
			 _temp.clazzName = _pk2
			 _temp.clazzDesc = _pk3
			 _temp.attendanceAverage = _pk4
			 _temp.clazzHolidayUMCalendarUid = _pk5
			 _temp.clazzScheuleUMCalendarUid = _pk6
			 _temp.isClazzActive = _pk7
			 _temp.clazzLocationUid = _pk8
			 _temp.clazzStartTime = _pk9
			 _temp.clazzEndTime = _pk10
			 _temp.clazzFeatures = _pk11
			 _temp.clazzSchoolUid = _pk12
			 _temp.clazzEnrolmentPolicy = _pk13
			 _temp.clazzTerminologyUid = _pk14
			 _temp.clazzMasterChangeSeqNum = _pk15
			 _temp.clazzLocalChangeSeqNum = _pk16
			 _temp.clazzLastChangedBy = _pk17
			 _temp.clazzLct = _pk18
			 _temp.clazzTimeZone = _pk19
			 _temp.clazzStudentsPersonGroupUid = _pk20
			 _temp.clazzTeachersPersonGroupUid = _pk21
			 _temp.clazzPendingStudentsPersonGroupUid = _pk22
			 _temp.clazzParentsPersonGroupUid = _pk23
			 _temp.clazzCode = _pk24
			 _temp.clazzOwnerPersonUid = _pk25
			 	 _result.clazz = _temp
		}
		
		 return _result
	}
}
