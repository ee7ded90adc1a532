/*
 * Turns a count query's result set into one Int by mapping the next row's first column, passing 0
 * to mapNextRow.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object CountResultMapper4 : (ResultSet) -> Int {
  override fun invoke(resultSet: ResultSet): Int {
    val singleColResultMapper = IntResultMapper2(resultSet)
    return resultSet.mapNextRow(0, singleColResultMapper)
  }
}
