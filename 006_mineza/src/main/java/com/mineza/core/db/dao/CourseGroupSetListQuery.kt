/*
 * Loads one page of the active course group sets of a class, with the inner query ordered by name.
 * An empty list is placed in the holder before the statement runs, so the executor's reader can
 * append rows to it.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.CourseGroupSet
import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "CAST_NEVER_SUCCEEDS", "RedundantExplicitType",
    "RemoveExplicitTypeArguments", "LocalVariableName", "PropertyName", "unused")
internal class CourseGroupSetListQuery(
  private val dao: CourseGroupSetDao_JdbcKt,
  private val clazzUid: Long,
  private val _limit: Int,
  private val _offset: Int
) : suspend Function0<List<CourseGroupSet>> {
  override suspend fun invoke(): List<CourseGroupSet> {
    val _liveResult = Ref.ObjectRef<MutableList<CourseGroupSet>>()
    _liveResult.element = mutableListOf<CourseGroupSet>()
    // The three placeholders are bound in order as class uid, limit and offset. For example, limit
    // 20 with offset 40 skips 40 matching rows and returns at most 20.
    val _stmtConfig = PreparedStatementConfig(
        sql = "SELECT * FROM (\n        SELECT *\n         FROM CourseGroupSet\n        WHERE cgsActive\n          AND cgsClazzUid = ?\n     ORDER BY cgsName   \n    ) LIMIT ? OFFSET ? ",
        postgreSql = "SELECT * FROM (\n        SELECT *\n         FROM CourseGroupSet\n        WHERE cgsActive\n          AND cgsClazzUid = ?\n     ORDER BY cgsName   \n    ) LIMIT ? OFFSET ? \n")
    dao._db.prepareAndUseStatementAsync(_stmtConfig,
        CourseGroupSetQueryExecutor(clazzUid = clazzUid, _limit = _limit,
            _offset = _offset, _liveResult = _liveResult))
    // toList returns a separate read-only copy rather than the holder's mutable list.
    return _liveResult.element.toList()
  }
}
