/*
 * Writes the fields of a Person into a prepared update: 23 column values fill parameters 1 to 23,
 * the person uid fills parameter 24, then the statement runs synchronously and its affected-row
 * count is returned.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "ArrayInDataClass", "RedundantVisibilityModifier", "unused", "UNUSED_PARAMETER")
public class UpdatePersonStatement(
  private val entity: Person,
) : (PreparedStatement) -> Int {
  /**
   * Each setter index must match the placeholder order in the prepared SQL; reordering these
   * bindings without changing the SQL would write values into the wrong columns.
   */
  override fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setString(1, entity.username)
    _stmt.setString(2, entity.firstNames)
    _stmt.setString(3, entity.lastName)
    _stmt.setString(4, entity.emailAddr)
    _stmt.setString(5, entity.phoneNum)
    _stmt.setInt(6, entity.gender)
    _stmt.setBoolean(7, entity.active)
    _stmt.setBoolean(8, entity.admin)
    _stmt.setString(9, entity.personNotes)
    _stmt.setString(10, entity.fatherName)
    _stmt.setString(11, entity.fatherNumber)
    _stmt.setString(12, entity.motherName)
    _stmt.setString(13, entity.motherNum)
    _stmt.setLong(14, entity.dateOfBirth)
    _stmt.setString(15, entity.personAddress)
    _stmt.setString(16, entity.personOrgId)
    _stmt.setLong(17, entity.personGroupUid)
    _stmt.setLong(18, entity.personMasterChangeSeqNum)
    _stmt.setLong(19, entity.personLocalChangeSeqNum)
    _stmt.setInt(20, entity.personLastChangedBy)
    _stmt.setLong(21, entity.personLct)
    _stmt.setString(22, entity.personCountry)
    _stmt.setInt(23, entity.personType)
    _stmt.setLong(24, entity.personUid)
    val _result = _stmt.executeUpdate()
    return _result
  }
}
