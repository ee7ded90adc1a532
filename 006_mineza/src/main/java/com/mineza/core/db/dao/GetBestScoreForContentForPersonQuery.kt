/*
 * Binds a person uid and a content entry uid to a caller-prepared score query. If the query
 * returns a row, its ten score and progress columns are copied into a
 * ContentEntryStatementScoreProgress placed in the caller's Ref; with no row, the Ref is left
 * unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun getBestScoreForContentForPersonQuery(
    stmt: PreparedStatement,
    accountPersonUid: Long,
    contentEntryUid: Long,
    result: Ref.ObjectRef<ContentEntryStatementScoreProgress?>,
) {
    // The SQL fixes the placeholder order: the account person comes first, then the content entry.
    stmt.setLong(1, accountPersonUid)
    stmt.setLong(2, contentEntryUid)

    stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if (_resultSet.next()) {
            // Numeric getters return 0 for SQL NULL, so a NULL score column reads as 0 rather than
            // null.
            val tmp_resultScore = _resultSet.getInt("resultScore")
            val tmp_resultMax = _resultSet.getInt("resultMax")
            val tmp_resultScaled = _resultSet.getFloat("resultScaled")
            val tmp_resultWeight = _resultSet.getInt("resultWeight")
            val tmp_contentComplete = _resultSet.getBoolean("contentComplete")
            val tmp_progress = _resultSet.getInt("progress")
            // success is read as a byte, so its value must fit in -128..127.
            val tmp_success = _resultSet.getByte("success")
            val tmp_penalty = _resultSet.getInt("penalty")
            val tmp_totalContent = _resultSet.getInt("totalContent")
            val tmp_totalCompletedContent = _resultSet.getInt("totalCompletedContent")
            val _entity = ContentEntryStatementScoreProgress()
            _entity.resultScore = tmp_resultScore
            _entity.resultMax = tmp_resultMax
            _entity.resultScaled = tmp_resultScaled
            _entity.resultWeight = tmp_resultWeight
            _entity.contentComplete = tmp_contentComplete
            _entity.progress = tmp_progress
            _entity.success = tmp_success
            _entity.penalty = tmp_penalty
            _entity.totalContent = tmp_totalContent
            _entity.totalCompletedContent = tmp_totalCompletedContent
            result.element = _entity
        }
    }
}
