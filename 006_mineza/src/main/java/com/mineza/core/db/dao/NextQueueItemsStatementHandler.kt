/*
 * Binds itemType as the only parameter, runs the query through the suspending
 * executeQueryAsyncKmp, then feeds the rows to NextQueueItemsResultHandler; as a suspend function
 * type it must be invoked from a coroutine.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ScrapeQueueItem
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class NextQueueItemsStatementHandler(
    private val itemType: Int,
    private val _liveResult: Ref.ObjectRef<List<ScrapeQueueItem>>,
) : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(_stmt: PreparedStatement) {
    var _stmtParamIndex = 1
    _stmt.setInt(_stmtParamIndex++, itemType)
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults(NextQueueItemsResultHandler(_liveResult))
  }
}
