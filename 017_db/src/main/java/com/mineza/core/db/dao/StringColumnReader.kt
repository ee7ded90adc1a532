/*
 * Returns the first column of the current row as a String, or null for SQL NULL.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class StringColumnReader(private val resultSet: ResultSet) : Function1<ResultSet, String?> {
  override fun invoke(p1: ResultSet): String? = resultSet.getString(1)
}
