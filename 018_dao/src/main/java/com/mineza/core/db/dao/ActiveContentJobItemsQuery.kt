/*
 * Runs a caller-prepared query for one content entry and turns every returned row into a
 * ContentJobItemProgress using activeContentJobItemProgressMapper.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ContentJobItemProgress
import java.sql.PreparedStatement

/**
 * Statement setup:
 *   1 // contentEntryUid
 */
internal class ActiveContentJobItemsQuery(
    private val contentEntryUid: Long,
) {
    suspend operator fun invoke(
        stmt: PreparedStatement,
    ) : List<ContentJobItemProgress> {
        // The uid fills the only placeholder, so the caller's SQL must use exactly one parameter
        // at index 1.
        stmt.setLong(1, contentEntryUid)
        return stmt.executeQueryAsyncKmp().useResults { result ->
            result.mapRows(activeContentJobItemProgressMapper)
        }
    }
}
