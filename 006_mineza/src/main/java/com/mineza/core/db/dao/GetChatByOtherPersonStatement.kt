/*
 * Looks up a chat involving two people. It binds both uids into a prepared query, runs the query
 * asynchronously and copies the first row, if there is one, into a caller-supplied reference as a
 * new Chat.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Chat
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun getChatByOtherPersonStatement(
  _stmt: PreparedStatement,
  otherPersonUid: Long,
  loggedInPersonUid: Long,
  _result: Ref.ObjectRef<Chat?>,
) {
  // The same pair of uids is bound twice in the same order, so two values fill four placeholders.
  _stmt.setLong(1, otherPersonUid)
  _stmt.setLong(2, loggedInPersonUid)
  _stmt.setLong(3, otherPersonUid)
  _stmt.setLong(4, loggedInPersonUid)
  _stmt.executeQueryAsyncKmp().useResults {
    // Only the first row is read; with no rows, _result keeps whatever value the caller gave it.
    if(it.next()) {
      val _tmp_chatUid = it.getLong("chatUid")
      val _tmp_chatStartDate = it.getLong("chatStartDate")
      val _tmp_chatTitle = it.getString("chatTitle")
      val _tmp_chatGroup = it.getBoolean("chatGroup")
      val _tmp_chatLct = it.getLong("chatLct")
      _result.element = Chat().apply {
        this.chatUid = _tmp_chatUid
        this.chatStartDate = _tmp_chatStartDate
        this.chatTitle = _tmp_chatTitle
        this.chatGroup = _tmp_chatGroup
        this.chatLct = _tmp_chatLct
      }
    }
  }
}
