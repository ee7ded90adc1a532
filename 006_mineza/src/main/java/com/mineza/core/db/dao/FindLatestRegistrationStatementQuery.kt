/*
 * Binds a person uid and an entry uid, runs the prepared query asynchronously, and lets
 * LatestRegistrationStatementResultReader store the first column of the first row as a String in
 * _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "ClassName")
internal suspend fun findLatestRegistrationStatementQuery(
  _stmt: PreparedStatement,
  accountPersonUid: Long,
  entryUid: Long,
  _result: Ref.ObjectRef<String?>,
) {
  _stmt.setLong(1, accountPersonUid)
  _stmt.setLong(2, entryUid)
  // The same person and entry pair is bound a second time at indexes 3 and 4, matching a query
  // that reads each value twice.
  _stmt.setLong(3, accountPersonUid)
  _stmt.setLong(4, entryUid)
  val _resultSet = _stmt.executeQueryAsyncKmp()
  _resultSet.useResults(LatestRegistrationStatementResultReader(_result))
}
