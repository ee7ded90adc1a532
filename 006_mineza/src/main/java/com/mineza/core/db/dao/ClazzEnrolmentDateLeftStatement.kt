/*
 * Sets the end date and update time on one enrolment uid through a suspending update; the row
 * count is dropped, so callers cannot see whether any row matched.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class ClazzEnrolmentDateLeftStatement(
    private val endDate: Long,
    private val updateTime: Long,
    private val clazzEnrolmentUid: Long
) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, endDate)
    _stmt.setLong(2, updateTime)
    _stmt.setLong(3, clazzEnrolmentUid)
    _stmt.executeUpdateAsyncKmp()
  }
}
