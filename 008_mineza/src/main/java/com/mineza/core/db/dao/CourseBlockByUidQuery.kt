/*
 * Looks up one CourseBlock by its cbUid. It opens a read-only statement on the DAO's database,
 * binds the uid as the single parameter, then passes the executed results to
 * CourseBlockSingleMapper.
 */
package com.mineza.core.db.dao

import com.db.resultset.ext.useResults
import com.mineza.database.RawQuery
import com.mineza.database.jdbc.ext.executeQueryAsyncKmp
import com.mineza.database.statement.useStatementAsync
import com.mineza.serializers.clazz.CourseBlock

internal suspend fun CourseBlockDao_JdbcImpl.findCourseBlockByUid(
  courseBlockUid: Long): CourseBlock? {
  val _db = _db
  return _db.useStatementAsync(RawQuery(
      """
        SELECT CourseBlock.*
          FROM CourseBlock
         WHERE CourseBlock.cbUid = ? 
    """,
      readOnly = true
  )
  ) { _stmt ->
    _stmt.setLong(1, courseBlockUid)
    _stmt.executeQueryAsyncKmp().useResults(CourseBlockSingleMapper)
  }
}
