/*
 * Copies the first row's first column into the shared BooleanRef; an empty result leaves the ref's
 * prior value untouched.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("LocalVariableName", "UNUSED_PARAMETER")
public class IsValidTokenResultReader(
  private val result: Ref.BooleanRef,
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      val _entity = _resultSet.getBoolean(1)
      result.element = _entity
    }
  }
}
