/*
 * Binds an assignment uid and the current student uid, runs the query asynchronously, and stores
 * the first column of the first row as a long in _result. With no row, the LongRef keeps its prior
 * value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "ClassName")
internal suspend fun findNextStudentNotMarkedForAssignmentQuery(
  _stmt: PreparedStatement,
  assignmentUid: Long,
  currentStudentUid: Long,
  _result: Ref.LongRef,
) {
  // The order of binding matters: the assignment uid goes to index 1 and the current student to
  // index 2.
  _stmt.setLong(1, assignmentUid)
  _stmt.setLong(2, currentStudentUid)
  val _resultSet = _stmt.executeQueryAsyncKmp()
  _resultSet.useResults(NextStudentNotMarkedForAssignmentResultReader(_result))
}
