/*
 * Binds a uid into an already prepared statement, runs it and maps the result through
 * CourseTerminologyResultMapper to a CourseTerminology or null.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.ResultSetMapper
import com.mineza.door.jdbc.ext.StatementExecutor
import com.mineza.core.db.entities.CourseTerminology
import java.sql.PreparedStatement

internal class CourseTerminologyLookupQuery(
  private val uid: Long
) {
  public suspend operator fun invoke(stmt: PreparedStatement): CourseTerminology? {
    // The caller's SQL must have the uid as its first placeholder.
    stmt.setLong(1, uid)

    val result = StatementExecutor.executeQuery(stmt)
    return ResultSetMapper.mapToObject(result, CourseTerminologyResultMapper)
  }
}
