/*
 * Binds the class uid, limit and offset to the list statement's three placeholders and executes it
 * asynchronously. It then hands the result set to CourseGroupSetRowsReader, which appends the
 * mapped entities to the shared list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseGroupSet
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class CourseGroupSetQueryExecutor(
  private val clazzUid: Long,
  private val _limit: Int,
  private val _offset: Int,
  private val _liveResult: Ref.ObjectRef<MutableList<CourseGroupSet>>
) : suspend Function1<PreparedStatement, Unit> {
  override suspend fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, clazzUid)
    _stmt.setInt(2, _limit)
    _stmt.setInt(3, _offset)
    val _result = _stmt.executeQueryAsyncKmp()
    _result.useResults(CourseGroupSetRowsReader(_liveResult = _liveResult))
  }
}
