/*
 * Reads the first column of the current row as a Long, using FirstLongColumnReader as the row
 * callback given to readFirst.
 */
package com.mineza.core.db.dao

import com.jdbc.util.ext.readFirst
import java.sql.ResultSet

internal object LongResultMapper: (ResultSet) -> Long? {
  override operator fun invoke(resultSet: ResultSet): Long? = resultSet.readFirst(FirstLongColumnReader(resultSet))
}
