/*
 * Returns column 1 of the constructor's result set, at its current row, as an Int.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class FirstColumnIntReader(private val _jdbcResult: ResultSet) : Function1<ResultSet, Int>
    {
  public override  fun invoke(resultSet: ResultSet): Int {
    return _jdbcResult.getInt(1)
  }
}
