/*
 * Binds the same uid to both the first and second query parameters, then runs the query
 * asynchronously and maps the next row with CourseBlockWithGroupRowMapper.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.useResults
import com.mineza.dbkit.jdbc.ext.executeQueryAsyncKmp
import com.mineza.model.db.composites.AssignmentWithBlock
import java.sql.PreparedStatement

internal class CourseBlockWithGroupQuery(
  private val uid: Long
) {
  suspend operator fun invoke(_stmt: PreparedStatement): AssignmentWithBlock? {
    _stmt.setLong(1, uid)
    _stmt.setLong(2, uid)
    return _stmt.executeQueryAsyncKmp().useResults(CourseBlockWithGroupRowMapper)
  }
}
