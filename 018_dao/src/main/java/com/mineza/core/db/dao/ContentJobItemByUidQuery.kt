/*
 * Looks up at most one ContentJobItem by its uid, binding the uid and handing the results to
 * ContentJobItemRowMapper, which reads only the next row.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.PreparedStatement

/**
 * Statement setup:
 *   1 // cjiUid
 */
internal class ContentJobItemByUidQuery(
    private val cjiUid: Long,
) {
    suspend operator fun invoke(
        stmt: PreparedStatement,
    ) : ContentJobItem? {
        stmt.setLong(1, cjiUid)
        // A single mapper call reads one row, so extra rows in the result are ignored.
        return stmt.executeQueryAsyncKmp().useResults { result ->
            ContentJobItemRowMapper(result)
        }
    }
}
