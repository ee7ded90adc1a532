/*
 * Binds the caller's filter, sort and paging values to a prepared class-list query, runs it, and
 * turns each result row into a ClazzWithListDisplayDetails appended to a caller-supplied list. The
 * single suspend function first sets all 22 positional parameters in the order the SQL expects. It
 * then runs the statement through executeQueryAsyncKmp and walks the rows inside useResults. Flat
 * class columns are read by name. Two nested objects, the active enrolment and the course
 * terminology, are built only when at least one of their joined columns is non-null. The caller
 * owns both the statement and the output list, and rows are appended without clearing what the
 * list already holds.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails
import com.mineza.lib.db.entities.CourseTerminology

import java.sql.PreparedStatement

/**
 * Nothing is returned; results arrive only through liveResult. The statement must already be
 * prepared with SQL whose 22 placeholders match the order bound below, because binding is purely
 * positional and a mismatch silently pairs values with the wrong placeholders.
 */
public suspend fun queryClazzesWithPermission(
    stmt: PreparedStatement,
    database: DoorDatabase,
    currentTime: Long,
    permission: Long,
    accountPersonUid: Long,
    searchQuery: String?,
    excludeSelectedClazzList: List<Long>,
    excludeSchoolUid: Long,
    filter: Int,
    selectedSchool: Long,
    sortOrder: Int,
    limit: Int,
    offset: Int,
    liveResult: MutableList<ClazzWithListDisplayDetails>,
) {
    // JDBC positions start at 1, and a placeholder cannot be referred to by name. currentTime
    // therefore has to be set once for every occurrence in the SQL: here at 1 and 2, and again at
    // 13 and 14.
    stmt.setLong(1, currentTime)
    stmt.setLong(2, currentTime)
    // Permission is bound at 3. accountPersonUid fills the next two placeholders, 4 and 5.
    stmt.setLong(3, permission)
    stmt.setLong(4, accountPersonUid)
    stmt.setLong(5, accountPersonUid)
    // Position 6 is the only String parameter and is passed through as given.
    stmt.setString(6, searchQuery)
    // The exclusion list is wrapped into one array parameter of element type BIGINT, created on
    // the statement's own connection, so any list length occupies exactly one placeholder.
    stmt.setArray(7, database.createArrayOf(stmt.connection, "BIGINT", excludeSelectedClazzList.toTypedArray()))
    // excludeSchoolUid is repeated at 8, 9 and 10.
    stmt.setLong(8, excludeSchoolUid)
    stmt.setLong(9, excludeSchoolUid)
    stmt.setLong(10, excludeSchoolUid)
    // filter is an Int bound at both 11 and 12.
    stmt.setInt(11, filter)
    stmt.setInt(12, filter)
    stmt.setLong(13, currentTime)
    stmt.setLong(14, currentTime)
    // selectedSchool fills 15 and 16.
    stmt.setLong(15, selectedSchool)
    stmt.setLong(16, selectedSchool)
    // sortOrder is repeated at four placeholders, 17 through 20.
    stmt.setInt(17, sortOrder)
    stmt.setInt(18, sortOrder)
    stmt.setInt(19, sortOrder)
    stmt.setInt(20, sortOrder)
    // limit and offset are the final two placeholders, 21 and 22. Adding a parameter earlier in
    // the SQL would shift both of them.
    stmt.setInt(21, limit)
    stmt.setInt(22, offset)
    // The query runs as a suspend call, and every row is consumed inside the useResults block
    // before the function returns.
    stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
                // Each row produces a fresh object, so repeated class rows become separate list
                // entries rather than being merged.
                liveResult += ClazzWithListDisplayDetails().apply {
                    // Primitive JDBC getters return 0 for SQL NULL. A class whose count column
                    // comes back NULL therefore reads as numStudents 0, with no distinction from a
                    // real zero.
                    numStudents = _resultSet.getInt("numStudents")
                    
                    numTeachers = _resultSet.getInt("numTeachers")
                    
                    // getString returns null for SQL NULL, so teacherNames can be null in the
                    // result.
                    teacherNames = _resultSet.getString("teacherNames")
                    
                    lastRecorded = _resultSet.getLong("lastRecorded")
                    
                    clazzUid = _resultSet.getLong("clazzUid")
                    
                    clazzName = _resultSet.getString("clazzName")
                    
                    clazzDesc = _resultSet.getString("clazzDesc")
                    
                    attendanceAverage = _resultSet.getFloat("attendanceAverage")
                    
                    clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                    
                    clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                    
                    // The column is named isClazzActive while the field is clazzActive. A NULL
                    // there reads as false.
                    clazzActive = _resultSet.getBoolean("isClazzActive")
                    
                    clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                    
                    clazzStartTime = _resultSet.getLong("clazzStartTime")
                    
                    clazzEndTime = _resultSet.getLong("clazzEndTime")
                    
                    clazzFeatures = _resultSet.getLong("clazzFeatures")
                    
                    clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                    
                    clazzEnrolmentPolicy = _resultSet.getInt("clazzEnrolmentPolicy")
                    
                    clazzTerminologyUid = _resultSet.getLong("clazzTerminologyUid")
                    
                    clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                    
                    clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                    
                    clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                    
                    clazzLct = _resultSet.getLong("clazzLct")
                    
                    clazzTimeZone = _resultSet.getString("clazzTimeZone")
                    
                    clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                    
                    clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                    
                    clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                    
                    clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
                    
                    clazzCode = _resultSet.getString("clazzCode")
                    
                    // The joined enrolment is only set when at least one of its columns is non-null
                    var clazzActiveEnrolmentNullFieldCount = 0
                    
                    // Each read is followed immediately by wasNull, which reports only on the most
                    // recent getter call. Moving a check away from its read, or reordering the
                    // reads, would count the wrong column.
                    val clazzActiveEnrolmentClazzEnrolmentUidTmp = _resultSet.getLong("clazzEnrolmentUid")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentPersonUidTmp = _resultSet.getLong("clazzEnrolmentPersonUid")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentClazzUidTmp = _resultSet.getLong("clazzEnrolmentClazzUid")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentDateJoinedTmp = _resultSet.getLong("clazzEnrolmentDateJoined")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentDateLeftTmp = _resultSet.getLong("clazzEnrolmentDateLeft")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentRoleTmp = _resultSet.getInt("clazzEnrolmentRole")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentAttendancePercentageTmp = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentActiveTmp = _resultSet.getBoolean("clazzEnrolmentActive")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentLeavingReasonUidTmp = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentOutcomeTmp = _resultSet.getInt("clazzEnrolmentOutcome")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentLocalChangeSeqNumTmp = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentMasterChangeSeqNumTmp = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentLastChangedByTmp = _resultSet.getInt("clazzEnrolmentLastChangedBy")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    val clazzActiveEnrolmentClazzEnrolmentLctTmp = _resultSet.getLong("clazzEnrolmentLct")
                    if(_resultSet.wasNull()) clazzActiveEnrolmentNullFieldCount++
                    
                    if(clazzActiveEnrolmentNullFieldCount < 14) {
                        // The block runs only when the null count is below 14, meaning at least
                        // one enrolment column was non-null. For example, with no joined enrolment
                        // all 14 columns are NULL, the count reaches 14, and clazzActiveEnrolment
                        // is left untouched. An object is created only if the field is still null;
                        // otherwise the existing one is filled.
                        if(this.clazzActiveEnrolment == null)
                            this.clazzActiveEnrolment = ClazzEnrolment()
                    
                        this.clazzActiveEnrolment!!.apply {
                            // The temporaries hold primitive values. A single NULL column in a
                            // partly present enrolment is stored as 0 or false: a NULL
                            // clazzEnrolmentDateLeft becomes 0.
                            clazzEnrolmentUid = clazzActiveEnrolmentClazzEnrolmentUidTmp
                            
                            clazzEnrolmentPersonUid = clazzActiveEnrolmentClazzEnrolmentPersonUidTmp
                            
                            clazzEnrolmentClazzUid = clazzActiveEnrolmentClazzEnrolmentClazzUidTmp
                            
                            clazzEnrolmentDateJoined = clazzActiveEnrolmentClazzEnrolmentDateJoinedTmp
                            
                            clazzEnrolmentDateLeft = clazzActiveEnrolmentClazzEnrolmentDateLeftTmp
                            
                            clazzEnrolmentRole = clazzActiveEnrolmentClazzEnrolmentRoleTmp
                            
                            clazzEnrolmentAttendancePercentage = clazzActiveEnrolmentClazzEnrolmentAttendancePercentageTmp
                            
                            clazzEnrolmentActive = clazzActiveEnrolmentClazzEnrolmentActiveTmp
                            
                            clazzEnrolmentLeavingReasonUid = clazzActiveEnrolmentClazzEnrolmentLeavingReasonUidTmp
                            
                            clazzEnrolmentOutcome = clazzActiveEnrolmentClazzEnrolmentOutcomeTmp
                            
                            clazzEnrolmentLocalChangeSeqNum = clazzActiveEnrolmentClazzEnrolmentLocalChangeSeqNumTmp
                            
                            clazzEnrolmentMasterChangeSeqNum = clazzActiveEnrolmentClazzEnrolmentMasterChangeSeqNumTmp
                            
                            clazzEnrolmentLastChangedBy = clazzActiveEnrolmentClazzEnrolmentLastChangedByTmp
                            
                            clazzEnrolmentLct = clazzActiveEnrolmentClazzEnrolmentLctTmp
                            
                        }
                    }
                    
                    // The same all-null test is applied to the terminology's four columns.
                    var terminologyNullFieldCount = 0
                    
                    // The pairing of read and wasNull follows the same rule as for the enrolment
                    // columns: the check must come directly after its getter.
                    val terminologyCtUidTmp = _resultSet.getLong("ctUid")
                    if(_resultSet.wasNull()) terminologyNullFieldCount++
                    val terminologyCtTitleTmp = _resultSet.getString("ctTitle")
                    if(_resultSet.wasNull()) terminologyNullFieldCount++
                    val terminologyCtTerminologyTmp = _resultSet.getString("ctTerminology")
                    if(_resultSet.wasNull()) terminologyNullFieldCount++
                    val terminologyCtLctTmp = _resultSet.getLong("ctLct")
                    if(_resultSet.wasNull()) terminologyNullFieldCount++
                    
                    if(terminologyNullFieldCount < 4) {
                        // The threshold is 4, the number of terminology columns. For example, if
                        // ctUid is non-null but ctTitle is NULL, the count is 1, which is below 4,
                        // so the terminology is built with a null ctTitle.
                        if(this.terminology == null)
                            this.terminology = CourseTerminology()
                    
                        this.terminology!!.apply {
                            // ctUid and ctLct come from getLong, so NULL values are stored as 0.
                            // The two String fields keep null.
                            ctUid = terminologyCtUidTmp
                            
                            ctTitle = terminologyCtTitleTmp
                            
                            ctTerminology = terminologyCtTerminologyTmp
                            
                            ctLct = terminologyCtLctTmp
                            
                        }
                    }
                    
                }
        }
    }
}
