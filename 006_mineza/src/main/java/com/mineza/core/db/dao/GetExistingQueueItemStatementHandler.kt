/*
 * Fills placeholder 1 with runId and placeholder 2 with indexUrl, in that order, executes the
 * query and gives the result set to GetExistingQueueItemResultHandler, which stores any match in
 * _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ScrapeQueueItem
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class GetExistingQueueItemStatementHandler(
    private val runId: Int,
    private val indexUrl: String,
    private val _result: Ref.ObjectRef<ScrapeQueueItem?>,
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    var _stmtParamIndex = 1
    _stmt.setInt(_stmtParamIndex++, runId)
    _stmt.setString(_stmtParamIndex++, indexUrl)
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults(GetExistingQueueItemResultHandler(_result))
  }
}
