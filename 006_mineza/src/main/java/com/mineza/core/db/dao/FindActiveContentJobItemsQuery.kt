/*
 * Runs a prepared progress query for one content entry and appends a ContentJobItemProgress per
 * result row to a list owned by the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentJobItemProgress
import java.sql.PreparedStatement

/**
 * Expects a statement with exactly one parameter that selects columns named progress, total,
 * progressTitle and cjiUid. Rows are appended to result without clearing it, so earlier contents
 * are kept, and an empty result set leaves it unchanged.
 */
suspend fun findActiveContentJobItemsQuery(_stmt:PreparedStatement, contentEntryUid:Long, result: MutableList<ContentJobItemProgress>) {
    _stmt.setLong(1, contentEntryUid)
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // Under JDBC, getInt returns 0 for a SQL NULL, so a missing progress or total reads as
            // 0 rather than failing.
            val tmp_progress = _resultSet.getInt("progress").toInt()
            val tmp_total = _resultSet.getInt("total").toInt()
            val tmp_progressTitle = _resultSet.getString("progressTitle")
            val tmp_cjiUid = _resultSet.getLong("cjiUid")
            val _entity = ContentJobItemProgress()
            _entity.progress = tmp_progress
            _entity.total = tmp_total
            _entity.progressTitle = tmp_progressTitle
            _entity.cjiUid = tmp_cjiUid
            result += _entity
        }
    }
}
