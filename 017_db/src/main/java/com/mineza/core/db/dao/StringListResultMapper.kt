/*
 * Passes the result set to ResultSetMapper.mapRows with a StringColumnReader, producing a list of
 * nullable first-column strings.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object StringListResultMapper : Function1<ResultSet, List<String?>> {
  override fun invoke(p1: ResultSet): List<String?> = ResultSetMapper.mapRows(p1,
          StringColumnReader(p1))
}
