/*
 * Prepares a paged query over a school's active classes, lets bindAndCollectClazzes append the
 * matching rows to a shared list, and returns a copy of that list. For example, with _limit 20 and
 * _offset 40 it returns rows 41 to 60.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.Clazz

import kotlin.jvm.internal.Ref

// Loads one page of active classes of the given school
internal suspend fun ClazzDao_JdbcKt.findAllClazzesBySchoolLiveData(schoolUid: Long, _limit: Int,
    _offset: Int): List<Clazz> {
  val liveResult = Ref.ObjectRef<MutableList<Clazz>>()
  // The list must exist before the query runs, because ClazzRowsCollector appends to it directly.
  liveResult.element = ArrayList()
  val _stmtConfig = com.mineza.door.PreparedStatementConfig("SELECT * FROM (SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ) LIMIT ? OFFSET ? ",
        false,0,0,
        "SELECT * FROM (SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ) LIMIT ? OFFSET ? \n",14,null)
  val _db = _db
  _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
    bindAndCollectClazzes(_stmt, schoolUid, _limit, _offset, liveResult)
  }
  // toList copies the rows into a new List, separate from the mutable buffer.
  return liveResult.element.toList()
}
