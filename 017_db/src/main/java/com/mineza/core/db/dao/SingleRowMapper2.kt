package com.mineza.core.db.dao

import com.dbutil.resultset.ext.ResultSetMapper
import com.mineza.lib.db.model.MappedRow
import java.sql.ResultSet

/**
 * Reads its row through a ClazzAssignmentBlockMapper bound to the same result set it is given.
 */
internal object SingleRowMapper2 : Function1<ResultSet, MappedRow?> {
  // Yields null when the result set has no row
  override fun invoke(p1: ResultSet): MappedRow? = ResultSetMapper.mapFirst(p1, null,
          ClazzAssignmentBlockMapper(p1))
}
