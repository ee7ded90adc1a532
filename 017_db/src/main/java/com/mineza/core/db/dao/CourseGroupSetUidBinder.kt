/*
 * Binds the uid to the first statement parameter, runs the query asynchronously and maps the
 * results with CourseGroupSetRowMapper into a nullable CourseGroupSet.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.useResults
import com.mineza.dbkit.jdbc.ext.executeQueryAsyncKmp
import com.mineza.core.db.entities.CourseGroupSet
import java.sql.PreparedStatement

internal class CourseGroupSetUidBinder(
  private val uid: Long
) {
  suspend operator fun invoke(_stmt: PreparedStatement): CourseGroupSet? {
    _stmt.setLong(1, uid)
    return _stmt.executeQueryAsyncKmp().useResults(CourseGroupSetRowMapper)
  }
}
