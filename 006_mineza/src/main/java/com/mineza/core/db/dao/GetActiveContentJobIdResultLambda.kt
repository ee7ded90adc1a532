/*
 * Copies the first column of the first row into the shared LongRef; no row leaves it unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class GetActiveContentJobIdResultLambda(private val
        result: Ref.LongRef): Function1<ResultSet, Unit> {
  public override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      val _entity = _resultSet.getLong(1)
      result.element = _entity
    }
  }
}
