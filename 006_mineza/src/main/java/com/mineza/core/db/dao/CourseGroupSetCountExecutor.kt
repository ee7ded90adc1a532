/*
 * Binds the class uid to the count statement's single placeholder and runs it asynchronously. It
 * then hands the results to a reader that writes the count into the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class CourseGroupSetCountExecutor(
  private val clazzUid: Long,
  private val _liveResult: Ref.IntRef
) : suspend Function1<PreparedStatement, Unit> {
  override suspend fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, clazzUid)
    val _result = _stmt.executeQueryAsyncKmp()
    _result.useResults(CourseGroupSetCountReader(_liveResult = _liveResult))
  }
}
