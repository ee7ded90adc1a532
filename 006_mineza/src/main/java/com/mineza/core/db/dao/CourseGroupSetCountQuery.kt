/*
 * Counts the active course group sets of one class. It creates an integer holder and prepares the
 * count SQL through the DAO's database. CourseGroupSetCountExecutor then binds and runs the
 * statement, filling the holder before its value is read back.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "CAST_NEVER_SUCCEEDS", "RedundantExplicitType",
    "RemoveExplicitTypeArguments", "LocalVariableName", "PropertyName", "unused")
internal class CourseGroupSetCountQuery(
  private val dao: CourseGroupSetDao_JdbcKt,
  private val clazzUid: Long
) : suspend Function0<Int> {
  override suspend fun invoke(): Int {
    // The holder starts at 0, so 0 is returned if the reader sees no row.
    val _liveResult = Ref.IntRef()
    val _stmtConfig = PreparedStatementConfig(
        sql = "SELECT COUNT(*) FROM (\n        SELECT *\n         FROM CourseGroupSet\n        WHERE cgsActive\n          AND cgsClazzUid = ?\n     ORDER BY cgsName   \n    ) ",
        postgreSql = "SELECT COUNT(*) FROM (\n        SELECT *\n         FROM CourseGroupSet\n        WHERE cgsActive\n          AND cgsClazzUid = ?\n     ORDER BY cgsName   \n    ) \n")
    dao._db.prepareAndUseStatementAsync(_stmtConfig,
        CourseGroupSetCountExecutor(clazzUid = clazzUid, _liveResult = _liveResult))
    return _liveResult.element
  }
}
