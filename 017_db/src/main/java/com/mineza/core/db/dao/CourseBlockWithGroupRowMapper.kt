/*
 * Singleton mapper that reads the next row with a CourseBlockWithGroupRowReader built over this
 * ResultSet, passing null to mapNextRow as the default.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapNextRow
import com.mineza.model.db.composites.AssignmentWithBlock
import java.sql.ResultSet

internal object CourseBlockWithGroupRowMapper : (ResultSet) -> AssignmentWithBlock? {
  override fun invoke(_resultSet: ResultSet): AssignmentWithBlock? =
      _resultSet.mapNextRow(null, CourseBlockWithGroupRowReader(_resultSet))
}
