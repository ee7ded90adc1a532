/*
 * Fills the 17 parameters of a prepared, paged query for one class and person, then runs it as a
 * suspending query whose rows findAllCourseBlockByClazzUidLiveResultHandler writes into
 * _liveResult. Nothing is returned, so the caller reads the list from _liveResult after the call.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseBlockWithCompleteEntity

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("ObjectLiteralToLambda", "USELESS_CAST")
public suspend fun findAllCourseBlockByClazzUidLiveStatement(_stmt: PreparedStatement,
    clazzUid: Long, personUid: Long, receiver: CourseBlockDao_JdbcKt, collapseList: List<Long>,
    currentTime: Long, _limit: Int, _offset: Int, _liveResult:
    Ref.ObjectRef<List<CourseBlockWithCompleteEntity>>): Unit {
  // Binding order must match the statement's placeholders: clazzUid, personUid, clazzUid three
  // times, the collapse array, personUid five times, clazzUid, currentTime twice, the array again,
  // then limit and offset.
  var _paramIndex = 1
  _stmt.setLong(_paramIndex, clazzUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, personUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, clazzUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, clazzUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, clazzUid)
  _paramIndex += 1
  // collapseList is bound as a SQL BIGINT array built through receiver._db on the statement's own
  // connection, and an empty list gives an empty array.
  _stmt.setArray(_paramIndex, receiver._db.createArrayOf(_stmt.connection, "BIGINT",
      collapseList.toTypedArray() as Array<Any>))
  _paramIndex += 1
  _stmt.setLong(_paramIndex, personUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, personUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, personUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, personUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, personUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, clazzUid)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, currentTime)
  _paramIndex += 1
  _stmt.setLong(_paramIndex, currentTime)
  _paramIndex += 1
  _stmt.setArray(_paramIndex, receiver._db.createArrayOf(_stmt.connection, "BIGINT",
      collapseList.toTypedArray() as Array<Any>))
  _paramIndex += 1
  _stmt.setInt(_paramIndex, _limit)
  _paramIndex += 1
  _stmt.setInt(_paramIndex, _offset)
  _paramIndex += 1
  _stmt.executeQueryAsyncKmp().useResults(findAllCourseBlockByClazzUidLiveResultHandler(_liveResult))
}
