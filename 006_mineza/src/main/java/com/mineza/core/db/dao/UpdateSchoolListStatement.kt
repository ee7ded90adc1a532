/*
 * Binds each School's fields to a caller-supplied prepared statement and executes it once per
 * entity, reusing the same statement for every row. Parameters 1 to 20 carry the column values and
 * 21 carries schoolUid, so the SQL's placeholders must follow this order.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.School

import java.sql.PreparedStatement

internal class UpdateSchoolListStatement(private val entityList: List<School>) : (PreparedStatement) -> Unit  {
  override fun invoke(_stmt: PreparedStatement) {
    // All rows are updated in a single transaction, committed after the loop
    _stmt.connection.autoCommit = false
    // An empty list executes nothing but still reaches the commit below.
    for(_entity in entityList){
      _stmt.setString(1, _entity.schoolName)
      _stmt.setString(2, _entity.schoolDesc)
      _stmt.setString(3, _entity.schoolAddress)
      _stmt.setBoolean(4, _entity.schoolActive)
      _stmt.setString(5, _entity.schoolPhoneNumber)
      _stmt.setInt(6, _entity.schoolGender)
      _stmt.setLong(7, _entity.schoolHolidayCalendarUid)
      _stmt.setLong(8, _entity.schoolFeatures)
      _stmt.setDouble(9, _entity.schoolLocationLong)
      _stmt.setDouble(10, _entity.schoolLocationLatt)
      _stmt.setString(11, _entity.schoolEmailAddress)
      _stmt.setLong(12, _entity.schoolTeachersPersonGroupUid)
      _stmt.setLong(13, _entity.schoolStudentsPersonGroupUid)
      _stmt.setLong(14, _entity.schoolPendingStudentsPersonGroupUid)
      _stmt.setString(15, _entity.schoolCode)
      _stmt.setLong(16, _entity.schoolMasterChangeSeqNum)
      _stmt.setLong(17, _entity.schoolLocalChangeSeqNum)
      _stmt.setInt(18, _entity.schoolLastChangedBy)
      _stmt.setLong(19, _entity.schoolLct)
      _stmt.setString(20, _entity.schoolTimeZone)
      _stmt.setLong(21, _entity.schoolUid)
      // The affected-row count is discarded, so a row whose uid matches nothing passes silently.
      _stmt.executeUpdate()
    }
    // If any executeUpdate throws, this commit is skipped; nothing here rolls back or restores
    // auto-commit.
    _stmt.connection.commit()
  }
}
