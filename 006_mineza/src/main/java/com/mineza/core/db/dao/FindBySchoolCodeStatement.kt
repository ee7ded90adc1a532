/*
 * Runs a query for one school by its code on a prepared statement the caller owns, and copies the
 * first result row into a new School. The SQL is not built here: it must take the code as
 * parameter 1 and expose columns with the labels read below. The result comes back through the
 * ObjectRef out-parameter rather than a return value, so the caller creates the holder, awaits
 * this suspend call, and then reads element.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.School

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

object FindBySchoolCodeStatement {
  @Suppress("LocalVariableName")
  public suspend fun findBySchoolCodeStatement(
    code: String,
    _stmt: PreparedStatement,
    _result: Ref.ObjectRef<School?>,
  ) {
    // The code is bound to the first placeholder and nothing else is bound, so a statement with
    // more unfilled parameters would fail when it executes.
    _stmt.setString(1,code)
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
      if(_resultSet.next()) {
        // Label-based reads depend on the query's column names rather than their order. Numeric
        // and boolean getters turn SQL NULL into 0 or false, while string getters return null.
        val tmp_schoolUid = _resultSet.getLong("schoolUid")
        val tmp_schoolName = _resultSet.getString("schoolName")
        val tmp_schoolDesc = _resultSet.getString("schoolDesc")
        val tmp_schoolAddress = _resultSet.getString("schoolAddress")
        val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
        val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
        val tmp_schoolGender = _resultSet.getInt("schoolGender")
        val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
        val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
        val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
        val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
        val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
        val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
        val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val tmp_schoolCode = _resultSet.getString("schoolCode")
        val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val tmp_schoolLct = _resultSet.getLong("schoolLct")
        val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        // Values are gathered before the School is built, so a failing column read aborts the call
        // before anything is stored in the holder.
        val _entity = School()
        _entity.schoolUid = tmp_schoolUid
        _entity.schoolName = tmp_schoolName
        _entity.schoolDesc = tmp_schoolDesc
        _entity.schoolAddress = tmp_schoolAddress
        _entity.schoolActive = tmp_schoolActive
        _entity.schoolPhoneNumber = tmp_schoolPhoneNumber
        _entity.schoolGender = tmp_schoolGender
        _entity.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
        _entity.schoolFeatures = tmp_schoolFeatures
        _entity.schoolLocationLong = tmp_schoolLocationLong
        _entity.schoolLocationLatt = tmp_schoolLocationLatt
        _entity.schoolEmailAddress = tmp_schoolEmailAddress
        _entity.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
        _entity.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
        _entity.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
        _entity.schoolCode = tmp_schoolCode
        _entity.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
        _entity.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
        _entity.schoolLastChangedBy = tmp_schoolLastChangedBy
        _entity.schoolLct = tmp_schoolLct
        _entity.schoolTimeZone = tmp_schoolTimeZone
        // This single assignment publishes the finished entity; if the row's schoolCode is, say, a
        // matching code, element now holds a School carrying that same code.
        _result.element = _entity
      }
    }
  }
}
