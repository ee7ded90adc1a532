/*
 * Turns a result set into an Int by passing 0 and a reader of column 1 to mapToTable.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

internal object CountResultMapper3 : (ResultSet) -> Int {
  public override fun invoke(resultSet: ResultSet): Int =
      ResultSetMapper.mapToTable(resultSet, 0, FirstIntColumnReader2(resultSet)) as Int
}
