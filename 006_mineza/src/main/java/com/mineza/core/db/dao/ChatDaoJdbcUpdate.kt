/*
 * Binds one Chat's fields to a prepared update statement in a fixed order, runs the update and
 * returns the number of affected rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Chat
import java.sql.PreparedStatement

internal class ChatDaoJdbcUpdate(val entity: Chat): (PreparedStatement) -> Int {
  override fun invoke(_stmt: PreparedStatement): Int  {
    var _argIndex = 1
    _stmt.setLong(_argIndex++, entity.chatStartDate)
    _stmt.setString(_argIndex++, entity.chatTitle)
    _stmt.setBoolean(_argIndex++, entity.chatGroup)
    _stmt.setLong(_argIndex++, entity.chatLct)
    // chatUid is bound last, so it fills the statement's fifth and final placeholder.
    _stmt.setLong(_argIndex++, entity.chatUid)
    return _stmt.executeUpdate()
  }
}
