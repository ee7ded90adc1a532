/*
 * Fetches a chat title for a given person and chat by running a prepared query and storing the
 * first column of the first row in the caller's reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun getTitleChatStatement(
  _stmt: PreparedStatement,
  personUid: Long,
  chatUid: Long,
  _result: Ref.ObjectRef<String?>,
) {
  _stmt.setLong(1, personUid)
  _stmt.setLong(2, chatUid)
  _stmt.executeQueryAsyncKmp().useResults {
    if(it.next()) {
      // With no row, _result stays unchanged, and a SQL NULL yields null.
      _result.element = it.getString(1)
    }
  }
}
