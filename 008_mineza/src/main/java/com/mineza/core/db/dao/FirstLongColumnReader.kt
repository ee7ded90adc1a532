package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads from the result set given at construction, not from the argument
internal class FirstLongColumnReader(private val resultSet: ResultSet): (ResultSet) -> Long {
  /**
   * getLong returns 0 for SQL NULL, so a NULL value reads as 0.
   */
  override operator fun invoke(row: ResultSet): Long = resultSet.getLong(1)
}
