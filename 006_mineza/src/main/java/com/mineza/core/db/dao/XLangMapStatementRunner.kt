/*
 * Blocking statement callback that runs the prepared query with executeQuery, not an async
 * variant, and hands the result set to XLangMapResultSetReader along with the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.XLangMapEntry

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

class XLangMapStatementRunner(
  private val _result: Ref.ObjectRef<XLangMapEntry>
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults(XLangMapResultSetReader(_result))
  }
}
