/*
 * Reads column 1 of the current row as an Int from the result set it was built with, giving 0 for
 * SQL NULL.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntResultMapper2(private val resultSet: ResultSet) : (ResultSet) ->
    Int {
  override fun invoke(resultSet: ResultSet): Int {
    return this.resultSet.getInt(1)
  }

}
