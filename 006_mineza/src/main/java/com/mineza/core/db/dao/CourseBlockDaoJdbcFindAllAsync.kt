/*
 * Binds clazzUid as the only parameter of an already-prepared statement, runs it as a suspending
 * query and passes the rows to findAllCourseBlockByClazzUidAsyncResultHandler, which stores the
 * list in _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseBlockWithEntityDb

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("ObjectLiteralToLambda", "USELESS_CAST")
public suspend fun findAllCourseBlockByClazzUidAsyncStatement(_stmt: PreparedStatement,
    clazzUid: Long, _result: Ref.ObjectRef<List<CourseBlockWithEntityDb>>): Unit {
  var _paramIndex = 1
  _stmt.setLong(_paramIndex, clazzUid)
  _stmt.executeQueryAsyncKmp().useResults(findAllCourseBlockByClazzUidAsyncResultHandler(_result))
}
