/*
 * Loads every content entry with its primary language, if it has one, and returns the rows as a
 * snapshot list. The query runs through __findAllLiveStatement, which fills a shared mutable
 * holder; the result is then read back from that holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import kotlin.jvm.internal.Ref

suspend fun ContentEntryDao_JdbcKt.findAllLiveResult(): List<ContentEntryWithLanguage>  {
  val _result = Ref.ObjectRef<MutableList<ContentEntryWithLanguage>>()
  // The holder starts with an empty list, so a query that returns no rows yields an empty result
  // instead of reading an unset element.
  _result.element = mutableListOf()

  val _stmtConfig = PreparedStatementConfig("SELECT ContentEntry.*, Language.* FROM ContentEntry LEFT JOIN Language ON Language.langUid = ContentEntry.primaryLanguageUid",
      postgreSql = "SELECT ContentEntry.*, Language.* FROM ContentEntry LEFT JOIN Language ON Language.langUid = ContentEntry.primaryLanguageUid\n")
  _db.prepareAndUseStatementAsync(_stmtConfig){
   _stmt -> com.mineza.core.db.dao.__findAllLiveStatement(_stmt, _result)
  }
  // toList copies the filled list, so callers never share the mutable list that the reader
  // appended to.
  return _result.element.toList()
}
