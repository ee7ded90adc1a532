/*
 * Finds one ClazzInvite whose inviteContact equals the given string, binding it as the only
 * parameter and turning the first row into an entity with FindInviteAsyncRowMapper.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ClazzInvite

internal suspend fun ClazzInviteDao_JdbcImpl._findClazzInviteFromContact(inviteContact: String):
    ClazzInvite? {
  val _stmt = _db.prepareStatementAsync("""
              |SELECT ClazzInvite.*
              |  FROM ClazzInvite
              | WHERE inviteContact = ?
              | LIMIT 1
              """.trimMargin().doorTrimSourceIfNeeded(), 0, 1)
  _stmt.setString(1, inviteContact)

  val _resultSet = _stmt.executeQueryAsyncKmp()
  // LIMIT 1 leaves at most one row, and the null default is returned when nothing matches.
  return _resultSet.useResults{ _result ->
    _result.mapNextRow(null){
      FindInviteAsyncRowMapper(_result)(it)
    }
  }
}
