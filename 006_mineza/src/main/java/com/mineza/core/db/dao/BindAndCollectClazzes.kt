/*
 * Fills a shared list from a paged class query, so the rows reach the caller through the list
 * reference rather than through a return value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Clazz

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

// Binds school uid, limit and offset, then collects the matching rows
internal suspend fun bindAndCollectClazzes(_stmt: PreparedStatement, schoolUid: Long, _limit: Int,
    _offset: Int, liveResult: Ref.ObjectRef<MutableList<Clazz>>): Unit {
  // The indexes follow the SQL placeholders: school uid first, then LIMIT, then OFFSET.
  _stmt.setLong(1, schoolUid)
  _stmt.setInt(2, _limit)
  _stmt.setInt(3, _offset)
  val _result = _stmt.executeQueryAsyncKmp()
  _result.useResults(ClazzRowsCollector(liveResult))
}
