/*
 * Binds one PersonAuth's hash, status and uid to parameters 1 to 3, runs the update, and returns
 * the number of rows it changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonAuth
import java.sql.PreparedStatement

class UpdatePersonAuthStatement(val entity: PersonAuth): (PreparedStatement) -> Int{
  override fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setString(1, entity.passwordHash)
    _stmt.setInt(2, entity.personAuthStatus)
    _stmt.setLong(3, entity.personAuthUid)
    val _result = _stmt.executeUpdate()
    return _result
  }
}
