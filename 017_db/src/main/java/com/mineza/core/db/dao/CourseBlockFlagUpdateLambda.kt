/*
 * Binds a boolean flag and two long ids to parameters 1 to 3 of a prepared update, runs it
 * asynchronously and returns the affected-row count.
 */
package com.mineza.core.db.dao

import com.mineza.dbkit.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class CourseBlockFlagUpdateLambda(
  private val flag: Boolean,
  private val uid: Long,
  private val value: Long
) {
  suspend operator fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setBoolean(1, flag)
    _stmt.setLong(2, uid)
    _stmt.setLong(3, value)
    return _stmt.executeUpdateAsyncKmp()
  }
}
