/*
 * Reads the Int in column 1 of the constructor's result set and ignores its argument.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class FirstIntColumnReader2(
  private val resultSet: ResultSet
) : (ResultSet) -> Int {
  public override fun invoke(rsResult: ResultSet): Int = resultSet.getInt(1)
}
