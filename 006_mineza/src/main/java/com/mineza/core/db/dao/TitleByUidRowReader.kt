/*
 * Stores the first column of the first row, as a string, in result; with no rows, result is left
 * unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class TitleByUidRowReader(private val result: Ref.ObjectRef<String?>) :
    (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      val _tmpresult__index_1 = _resultSet.getString(1)
      result.element = _tmpresult__index_1
    }
  }
}
