/*
 * Singleton mapper that turns the next ResultSet row into a CourseGroupSet via
 * CourseGroupSetRowReader, passing null as mapNextRow's default.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapNextRow
import com.mineza.core.db.entities.CourseGroupSet
import java.sql.ResultSet

internal object CourseGroupSetRowMapper :
    (ResultSet) -> CourseGroupSet? {
  override fun invoke(_resultSet: ResultSet): CourseGroupSet? =
      _resultSet.mapNextRow(null, CourseGroupSetRowReader(_resultSet))
}
