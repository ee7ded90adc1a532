/*
 * Turns the first row of a query result into a ContentEntryStatementScoreProgress and hands it
 * back through a Ref holder owned by the caller, because the reader itself returns Unit.
 * findCompletedScoreForSessionQuery creates the reader around its holder and passes it to
 * useResults after running its statement.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("FunctionName", "ClassName")
internal class CompletedScoreForSessionResultReader(
    private val _result: Ref.ObjectRef<ContentEntryStatementScoreProgress?>,
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Only the first row is read, and any later rows are ignored. With no rows the holder keeps
    // its prior value, so a holder that starts as null stays null when nothing matched.
    if(_resultSet.next()) {
      // The JDBC getters return 0 or false for SQL NULL here, so a null column cannot be told
      // apart from a real zero.
      val tmp_resultScore = _resultSet.getInt("resultScore")
      val tmp_resultMax = _resultSet.getInt("resultMax")
      val tmp_resultScaled = _resultSet.getFloat("resultScaled")
      val tmp_resultWeight = _resultSet.getInt("resultWeight")
      val tmp_contentComplete = _resultSet.getBoolean("contentComplete")
      val tmp_progress = _resultSet.getInt("progress")
      val tmp_success = _resultSet.getByte("success")
      val tmp_penalty = _resultSet.getInt("penalty")
      val tmp_totalContent = _resultSet.getInt("totalContent")
      val tmp_totalCompletedContent = _resultSet.getInt("totalCompletedContent")
      val _entity = ContentEntryStatementScoreProgress().apply {
        resultScore = tmp_resultScore
        resultMax = tmp_resultMax
        resultScaled = tmp_resultScaled
        resultWeight = tmp_resultWeight
        contentComplete = tmp_contentComplete
        progress = tmp_progress
        success = tmp_success
        penalty = tmp_penalty
        totalContent = tmp_totalContent
        totalCompletedContent = tmp_totalCompletedContent
      }
      _result.element = _entity
    }
  }
}
