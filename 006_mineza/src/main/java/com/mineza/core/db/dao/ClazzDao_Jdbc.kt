/*
 * Reads the class rows of one school from a query the caller has already prepared and adds one
 * Clazz per row to a list the caller owns. The caller creates both the statement and the
 * ObjectRef. The function binds the school id, waits on the suspending executeQueryAsyncKmp, then
 * walks the rows inside useResults. The list is only appended to, so anything it held before the
 * call stays ahead of the new rows, and an empty result leaves it unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Clazz

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

/**
 * The statement's SQL must take exactly one parameter, at index 1, and select columns with the
 * labels read below. Under JDBC, a label the result set lacks makes its getter throw SQLException,
 * which propagates out of the loop after the rows read so far are already in the list.
 */
internal suspend fun findAllClazzesBySchoolStatement(_stmt: PreparedStatement, schoolUid: Long, result: Ref.ObjectRef<kotlin.collections.MutableList<Clazz>>){
    // No range check is made on schoolUid, so 0 or a negative id is bound like any other value.
    _stmt.setLong(1, schoolUid)
                val _resultSet = _stmt.executeQueryAsyncKmp()
                _resultSet.useResults { _resultSet ->
                    while(_resultSet.next()) {
                        // Columns are read by label, not position, so the SELECT may list them in
                        // any order. For SQL NULL, JDBC's getLong, getInt and getFloat return 0
                        // and getBoolean returns false. Only getString returns null, so clazzName,
                        // clazzDesc, clazzTimeZone and clazzCode are the only properties that can
                        // come out null.
                        val tmp_clazzUid = _resultSet.getLong("clazzUid")
                        val tmp_clazzName = _resultSet.getString("clazzName")
                        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                        val tmp_clazzEnrolmentPolicy = _resultSet.getInt("clazzEnrolmentPolicy")
                        val tmp_clazzTerminologyUid = _resultSet.getLong("clazzTerminologyUid")
                        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                        val tmp_clazzLct = _resultSet.getLong("clazzLct")
                        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
                        val tmp_clazzCode = _resultSet.getString("clazzCode")
                        
                        // A fresh entity is built for each row and filled through property
                        // setters, so no two list entries share an instance. For example, a query
                        // yielding three rows adds three separate Clazz objects in row order.
                        val _entity = com.mineza.lib.db.entities.Clazz()
                        _entity.clazzUid = tmp_clazzUid
                        _entity.clazzName = tmp_clazzName
                        _entity.clazzDesc = tmp_clazzDesc
                        _entity.attendanceAverage = tmp_attendanceAverage
                        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                        _entity.isClazzActive = tmp_isClazzActive
                        _entity.clazzLocationUid = tmp_clazzLocationUid
                        _entity.clazzStartTime = tmp_clazzStartTime
                        _entity.clazzEndTime = tmp_clazzEndTime
                        _entity.clazzFeatures = tmp_clazzFeatures
                        _entity.clazzSchoolUid = tmp_clazzSchoolUid
                        _entity.clazzEnrolmentPolicy = tmp_clazzEnrolmentPolicy
                        _entity.clazzTerminologyUid = tmp_clazzTerminologyUid
                        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
                        _entity.clazzLct = tmp_clazzLct
                        _entity.clazzTimeZone = tmp_clazzTimeZone
                        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
                        _entity.clazzCode = tmp_clazzCode
                        // Writing through result.element lets the caller read the filled list
                        // after the suspend call returns, without any return value.
                        result.element.add(_entity)
                    }
                }
}
