/*
 * Reads the first column of the first row as an integer into the holder; with no row it leaves the
 * holder untouched.
 */
package com.mineza.core.db.dao

import kotlin.jvm.internal.Ref
import java.sql.ResultSet

internal class CourseGroupSetCountReader(
  private val _liveResult: Ref.IntRef
) : Function1<ResultSet, Unit> {
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      val _entity = _resultSet.getInt(1)
      _liveResult.element = _entity
    }
  }
}
