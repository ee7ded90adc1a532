/*
 * Copies column 1 of the first result row as a String into the caller's holder and ignores any
 * later rows.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "ClassName")
internal class LatestRegistrationStatementResultReader(
    private val _result: Ref.ObjectRef<String?>,
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      // The value is read by position, so it must be the query's first select column. SQL NULL
      // gives null.
      val _entity = _resultSet.getString(1)
      _result.element = _entity
    }
  }
}
