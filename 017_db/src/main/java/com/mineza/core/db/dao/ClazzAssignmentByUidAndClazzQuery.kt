/*
 * Fetches at most one ClazzAssignment matching both an assignment uid and a class uid. The SQL,
 * the DAO's database and a mapper holding both uids go to QueryExecutor, which returns an
 * assignment or null.
 */
package com.mineza.core.db.dao

import com.mineza.door.RawQuery
import com.mineza.door.util.QueryExecutor
import com.mineza.core.db.entities.ClazzAssignment

internal class ClazzAssignmentByUidAndClazzQuery(
  private val _dao: ClazzAssignmentDao_JdbcImpl,
  private val assignmentUid: Long,
  private val clazzUid: Long
) {
  public suspend operator fun invoke(): ClazzAssignment? {
    val _stmtConfig = _dao.db
    // The two placeholders are caUid then caClazzUid, in the same order as the uids given to the
    // mapper.
    val _resultStmtSql =
        "\n        SELECT * \n          FROM ClazzAssignment \n         WHERE caUid = ?\n           AND caClazzUid = ?\n    "

    val _rawQuery = RawQuery(_resultStmtSql, false, 0, 0, null, true, 30)
    val _rsMapper = ClazzAssignmentQueryLambda(assignmentUid, clazzUid)

    return QueryExecutor.executeQuery(_stmtConfig, _rawQuery, _rsMapper::invoke)
  }
}
