/*
 * Fetches the next queued items of one content job, binding the job uid and a row limit, and maps
 * each row to a ContentJobItemAndContentJob using nextQueueItemMapper.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ContentJobItemAndContentJob
import java.sql.PreparedStatement

/**
 * Statement setup:
 *   1 // contentJobUid
 *   2 // limit
 */
internal class NextItemsInQueueQuery (
    private val contentJobUid: Long,
    private val limit: Int,
) {
    suspend operator fun invoke(
        stmt: PreparedStatement,
    ): List<ContentJobItemAndContentJob>{
        stmt.setLong(1, contentJobUid)
        // The limit goes to placeholder 2 after the job uid at 1, so the caller's SQL must use
        // them in that order.
        stmt.setInt(2, limit)
        return stmt.executeQueryAsyncKmp().useResults { result ->
            result.mapRows(nextQueueItemMapper)
        }
    }
}
