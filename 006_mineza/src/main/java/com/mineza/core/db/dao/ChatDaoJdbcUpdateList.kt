/*
 * Runs the same prepared update once for each Chat in a list, reusing one parameter order, and
 * commits all of them together at the end.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Chat
import java.sql.PreparedStatement

internal class ChatDaoJdbcUpdateList(val entityList: List<Chat>): (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    // With auto-commit off, each row's update stays uncommitted until the single commit below.
    _stmt.connection.autoCommit = false
    for(entity in entityList) {
      var _argIndex = 1
    _stmt.setLong(_argIndex++, entity.chatStartDate)
    _stmt.setString(_argIndex++, entity.chatTitle)
    _stmt.setBoolean(_argIndex++, entity.chatGroup)
    _stmt.setLong(_argIndex++, entity.chatLct)
    _stmt.setLong(_argIndex++, entity.chatUid)
    _stmt.executeUpdate()
    }
    // An empty list still reaches this commit, with nothing changed.
    _stmt.connection.commit()
  }
}
