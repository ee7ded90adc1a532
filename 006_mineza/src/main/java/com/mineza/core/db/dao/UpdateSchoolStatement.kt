/*
 * Binds one School's fields to a caller-supplied prepared statement, executes it once and returns
 * the affected-row count. Unlike the list variant, it leaves auto-commit untouched, so the
 * connection's current transaction setting applies.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.School

import java.sql.PreparedStatement

internal class UpdateSchoolStatement(private val entity: School) : (PreparedStatement) -> Int  {
  override fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setString(1, entity.schoolName)
    _stmt.setString(2, entity.schoolDesc)
    _stmt.setString(3, entity.schoolAddress)
    _stmt.setBoolean(4, entity.schoolActive)
    _stmt.setString(5, entity.schoolPhoneNumber)
    _stmt.setInt(6, entity.schoolGender)
    _stmt.setLong(7, entity.schoolHolidayCalendarUid)
    _stmt.setLong(8, entity.schoolFeatures)
    _stmt.setDouble(9, entity.schoolLocationLong)
    _stmt.setDouble(10, entity.schoolLocationLatt)
    _stmt.setString(11, entity.schoolEmailAddress)
    _stmt.setLong(12, entity.schoolTeachersPersonGroupUid)
    _stmt.setLong(13, entity.schoolStudentsPersonGroupUid)
    _stmt.setLong(14, entity.schoolPendingStudentsPersonGroupUid)
    _stmt.setString(15, entity.schoolCode)
    _stmt.setLong(16, entity.schoolMasterChangeSeqNum)
    _stmt.setLong(17, entity.schoolLocalChangeSeqNum)
    _stmt.setInt(18, entity.schoolLastChangedBy)
    _stmt.setLong(19, entity.schoolLct)
    _stmt.setString(20, entity.schoolTimeZone)
    // schoolUid comes last, as parameter 21; the placeholders must follow this exact order.
    _stmt.setLong(21, entity.schoolUid)
    // Returns 0 when no row matched the bound values, for example an unknown schoolUid.
    return _stmt.executeUpdate()
  }
}
