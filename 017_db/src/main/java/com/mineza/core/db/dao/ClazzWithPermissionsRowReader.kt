/*
 * Maps one row of the class-permission query into a ClazzWithPermissions. Three permission flags
 * are always copied, while each of the 25 Clazz columns is read and, if SQL NULL, counted through
 * wasNull. A ClazzEntity is built from those values and attached as clazz only when the count
 * stays below 25, so a row with no matching class still yields the flags.
 * ClazzWithPermissionsMapper constructs it over the same ResultSet that it passes to
 * ResultSetMapper.mapNextRow.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEntity
import com.mineza.model.db.composites.ClazzWithPermissions
import java.sql.ResultSet

 /**
  * Reads come from the constructor's result set, which must be positioned on the row being mapped.
  */
 class ClazzWithPermissionsRowReader(private val resultSet: ResultSet) : (java.sql.ResultSet) -> ClazzWithPermissions {
    override fun invoke(row: ResultSet): ClazzWithPermissions {
                    // getBoolean returns false for NULL, so a missing flag means no permission;
                    // the flags get no wasNull check and never add to the count.
                    val hasAttendancePermission = resultSet.getBoolean("hasAttendancePermission")

                    val hasViewMembersPermission = resultSet.getBoolean("hasViewMembersPermission")

                    val hasLearningRecordPermission = resultSet.getBoolean("hasLearningRecordPermission")

                    // Counts the Clazz columns that read as SQL NULL on this row, from 0 to 25;
                    // this count alone decides whether a child entity is built.
                    var fieldNullCheckCount = 0

                    // wasNull reports only on the getter just called, so each check has to sit
                    // directly after its read; another read in between would test the wrong
                    // column. It is also the only way to tell a NULL uid from a real 0, since
                    // getLong returns 0 for both.
                    val __ustadObjClazzUid = resultSet.getLong("clazzUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzName = resultSet.getString("clazzName")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzDesc = resultSet.getString("clazzDesc")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjAttendanceAverage = resultSet.getFloat("attendanceAverage")
                    // A NULL average reads as 0.0f but is still counted, so 0.0f on a built child
                    // does not by itself mean the column was NULL.
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjIsClazzActive = resultSet.getBoolean("isClazzActive")
                    // A NULL isClazzActive reads as false and is counted; if the child is built
                    // anyway, the class shows as inactive.
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzLocationUid = resultSet.getLong("clazzLocationUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzStartTime = resultSet.getLong("clazzStartTime")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzEndTime = resultSet.getLong("clazzEndTime")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzFeatures = resultSet.getLong("clazzFeatures")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzSchoolUid = resultSet.getLong("clazzSchoolUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy")
                    // clazzEnrolmentPolicy and, further down, clazzLastChangedBy are read as Int,
                    // so NULL gives 0 there too.
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzTerminologyUid = resultSet.getLong("clazzTerminologyUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzLct = resultSet.getLong("clazzLct")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzTimeZone = resultSet.getString("clazzTimeZone")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzCode = resultSet.getString("clazzCode")
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                    val __ustadObjClazzOwnerPersonUid = resultSet.getLong("clazzOwnerPersonUid")
                    // This is the 25th counted column, and the 25 in _entityIsNull must match the
                    // number of counted reads. With a 26th column added and the constant left at
                    // 25, an all-NULL row would count 26 and still build a child. A row with one
                    // real value and 25 NULLs would count 25 and lose its class.
                    if(resultSet.wasNull())
                        fieldNullCheckCount++



                // every Clazz column null means no Clazz row was joined
                val _entityIsNull = fieldNullCheckCount == 25
                // Example: if the class columns are all NULL, the count is 25 and clazz is never
                // set. If only clazzUid holds 7, the count is 24, and a child with clazzUid 7 and
                // 0, false or null elsewhere is attached.
                val _result = ClazzWithPermissions()
                    _result.hasAttendancePermission = hasAttendancePermission
                    _result.hasViewMembersPermission = hasViewMembersPermission
                    _result.hasLearningRecordPermission = hasLearningRecordPermission
                    // A partly NULL row still builds a child, and its numeric and boolean fields
                    // carry the defaults read above rather than nulls.
                    if(!_entityIsNull){
                    val _child = ClazzEntity()
                    _child.clazzUid = __ustadObjClazzUid
                    _child.clazzName = __ustadObjClazzName
                    _child.clazzDesc = __ustadObjClazzDesc
                    _child.attendanceAverage = __ustadObjAttendanceAverage
                    _child.clazzHolidayUMCalendarUid = __ustadObjClazzHolidayUMCalendarUid
                    _child.clazzScheuleUMCalendarUid = __ustadObjClazzScheuleUMCalendarUid
                    _child.isClazzActive = __ustadObjIsClazzActive
                    _child.clazzLocationUid = __ustadObjClazzLocationUid
                    _child.clazzStartTime = __ustadObjClazzStartTime
                    _child.clazzEndTime = __ustadObjClazzEndTime
                    _child.clazzFeatures = __ustadObjClazzFeatures
                    _child.clazzSchoolUid = __ustadObjClazzSchoolUid
                    _child.clazzEnrolmentPolicy = __ustadObjClazzEnrolmentPolicy
                    _child.clazzTerminologyUid = __ustadObjClazzTerminologyUid
                    _child.clazzMasterChangeSeqNum = __ustadObjClazzMasterChangeSeqNum
                    _child.clazzLocalChangeSeqNum = __ustadObjClazzLocalChangeSeqNum
                    _child.clazzLastChangedBy = __ustadObjClazzLastChangedBy
                    _child.clazzLct = __ustadObjClazzLct
                    _child.clazzTimeZone = __ustadObjClazzTimeZone
                    _child.clazzStudentsPersonGroupUid = __ustadObjClazzStudentsPersonGroupUid
                    _child.clazzTeachersPersonGroupUid = __ustadObjClazzTeachersPersonGroupUid
                    _child.clazzPendingStudentsPersonGroupUid = __ustadObjClazzPendingStudentsPersonGroupUid
                    _child.clazzParentsPersonGroupUid = __ustadObjClazzParentsPersonGroupUid
                    _child.clazzCode = __ustadObjClazzCode
                    _child.clazzOwnerPersonUid = __ustadObjClazzOwnerPersonUid
                    _result.clazz = _child
                    }
                    // The composite is never null here, even when no class matched; callers must
                    // check clazz to tell whether a class was found.
                    return _result
    }

}
