/*
 * Reads column one as an Int from the constructor's ResultSet, and SQL NULL yields 0.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntColumnReader5(private val resultSet: ResultSet) : (ResultSet) -> Int {
  override operator fun invoke(p1: ResultSet): Int = resultSet.getInt(1)
}
