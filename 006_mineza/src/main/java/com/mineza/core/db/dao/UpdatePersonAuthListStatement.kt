/*
 * Applies a list of PersonAuth updates through one prepared statement. Each entity's hash, status
 * and uid are rebound in turn, and one commit runs at the end.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonAuth
import java.sql.PreparedStatement

class UpdatePersonAuthListStatement(val entityList: List<PersonAuth>): (PreparedStatement) -> Unit{
  override fun invoke(_stmt: PreparedStatement) {
    // All updates are committed together as one transaction
    _stmt.connection.autoCommit = false
    // An empty list runs no updates but still reaches the commit.
    for(_entity in entityList) {
        _stmt.setString(1, _entity.passwordHash)
        _stmt.setInt(2, _entity.personAuthStatus)
        _stmt.setLong(3, _entity.personAuthUid)
        _stmt.executeUpdate()
    }
    _stmt.connection.commit()
  }
}
