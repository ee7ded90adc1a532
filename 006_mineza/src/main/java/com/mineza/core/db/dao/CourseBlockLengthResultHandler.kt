/*
 * Reads column 1 of the first result row as an Int into _liveResult; with no rows, element is left
 * unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

public class CourseBlockLengthResultHandler(
  private val _liveResult: Ref.IntRef,
) : (ResultSet) -> Unit {
    public override fun invoke(_resultSet: ResultSet) {
      if(_resultSet.next()) {
        val _entity = _resultSet.getInt(1)
        _liveResult.element = _entity
      }
    }
}
