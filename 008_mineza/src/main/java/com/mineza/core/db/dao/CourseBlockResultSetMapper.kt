/*
 * Maps a ResultSet by passing it to mapNextRow, wrapped in a CourseBlockRowReader.
 */
package com.mineza.core.db.dao

import com.db.resultset.ext.mapNextRow
import java.sql.ResultSet

internal object CourseBlockResultSetMapper : (ResultSet) -> kotlin.Any? {
  override fun invoke(resultSet: ResultSet):kotlin.Any? {
    return resultSet.mapNextRow(CourseBlockRowReader(resultSet))
  }
}
