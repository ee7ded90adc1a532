/*
 * Copies column 1 of the first result row as a long into the caller's LongRef and ignores any
 * later rows.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "ClassName")
internal class NextStudentNotMarkedForAssignmentResultReader(
    private val _result: Ref.LongRef,
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      // getLong returns 0 for SQL NULL, so a null value looks the same as uid 0. With no row, the
      // ref keeps its prior value.
      val _entity = _resultSet.getLong(1)
      _result.element = _entity
    }
  }
}
