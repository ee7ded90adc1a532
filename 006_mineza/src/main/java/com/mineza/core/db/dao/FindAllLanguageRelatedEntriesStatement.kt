/*
 * Binds an entry id to a prepared query, runs it without blocking, and stores the list built by
 * readLanguageRelatedEntries in the caller's holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("SqlResolve", "RemoveRedundantQualifierName", "LocalVariableName", "ArrayInDataClass")
public suspend fun findAllLanguageRelatedEntriesStatement(_stmt: PreparedStatement,
    entryUuid: Long, _result: Ref.ObjectRef<List<ContentEntry>>): Unit {
  // The statement must have exactly one leading ? placeholder to receive the id.
  _stmt.setLong(1, entryUuid)
  _stmt.executeQueryAsyncKmp().useResults{ _result.element =
      com.mineza.core.db.dao.readLanguageRelatedEntries(it) }
}
