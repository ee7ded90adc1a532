/*
 * Binds runId to the first placeholder and entryUid to the second, runs the query and hands the
 * rows through useResults to FindExistingQueueItemResultHandler, which writes any match into
 * _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ScrapeQueueItem
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindExistingQueueItemStatementHandler(
    private val runId: Int,
    private val entryUid: Long,
    private val _result: Ref.ObjectRef<ScrapeQueueItem?>,
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    var _stmtParamIndex = 1
    _stmt.setInt(_stmtParamIndex++, runId)
    _stmt.setLong(_stmtParamIndex++, entryUid)
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults(FindExistingQueueItemResultHandler(_result))
  }
}
