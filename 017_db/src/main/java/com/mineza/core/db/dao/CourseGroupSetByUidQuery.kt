/*
 * Looks up one CourseGroupSet by cgsUid: it prepares a read-only SELECT through the DAO's db, lets
 * CourseGroupSetUidBinder bind the uid and execute, and returns its nullable result.
 */
package com.mineza.core.db.dao

import com.mineza.dbkit.StatementConfig
import com.mineza.dbkit.statement.prepareAndUseStatementAsync
import com.mineza.core.db.entities.CourseGroupSet

internal class CourseGroupSetByUidQuery(
    private val _dao: CourseGroupSetDao_JdbcImpl, private val uid: Long
) {
  suspend operator fun invoke(): CourseGroupSet? {
    val _sql = "\n        SELECT * \n         FROM CourseGroupSet \n        WHERE cgsUid = ?\n        "
    return _dao.db.prepareAndUseStatementAsync(StatementConfig(_sql, readOnly = true)) { _stmt ->
      CourseGroupSetUidBinder(uid)(_stmt)
    }
  }
}
