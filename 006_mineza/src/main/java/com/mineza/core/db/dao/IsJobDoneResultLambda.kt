/*
 * Reads the first column of the first row as a Boolean into the shared BooleanRef; SQL NULL gives
 * false, and no row changes nothing.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class IsJobDoneResultLambda(private val result: Ref.BooleanRef): Function1<ResultSet,
        Unit> {
  public override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      val _entity = _resultSet.getBoolean(1)
      result.element = _entity
    }
  }
}
