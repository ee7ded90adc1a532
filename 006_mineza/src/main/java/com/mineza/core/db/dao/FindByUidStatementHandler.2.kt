/*
 * Binds sqiUid as the statement's sole parameter, runs the query and passes the result set through
 * useResults to FindByUidResultHandler, which fills the caller-shared _result holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ScrapeQueueItemWithScrapeRun
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindByUidStatementHandler(
    private val sqiUid: Int,
    private val _result: Ref.ObjectRef<ScrapeQueueItemWithScrapeRun?>,
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    var _stmtParamIndex = 1
    _stmt.setInt(_stmtParamIndex++, sqiUid)
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults(FindByUidResultHandler(_result))
  }
}
