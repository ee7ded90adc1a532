/*
 * Binds the session registration to the prepared statement, runs the query asynchronously, and
 * lets CompletedScoreForSessionResultReader put the first row, if there is one, into _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "ClassName")
internal suspend fun findCompletedScoreForSessionQuery(
  _stmt: PreparedStatement,
  contextRegistration: String?,
  _result: Ref.ObjectRef<ContentEntryStatementScoreProgress?>,
) {
  // Index 1 is the only parameter this function binds.
  _stmt.setString(1, contextRegistration)
  val _resultSet = _stmt.executeQueryAsyncKmp()
  _resultSet.useResults(CompletedScoreForSessionResultReader(_result))
}
