/*
 * Binds a post uid, a boolean filter, a page size and an offset, in that order, then maps each
 * result row to a post with details.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.useResults
import com.mineza.database.jdbc.ext.executeQueryAsyncKmp
import com.mineza.model.entities.composites.DiscussionPostWithDetails
import java.sql.PreparedStatement

internal class DiscussionPostListQuery(
    private val postUid: Long,
    private val flag: Boolean,
    private val limit: Int,
    private val offset: Int
) {

    suspend operator fun invoke(_stmt: PreparedStatement): List<DiscussionPostWithDetails> {
        _stmt.setLong(1, postUid)
        _stmt.setBoolean(2, flag)
        // The third placeholder must be the limit and the fourth the offset, so the SQL has to
        // keep them in that order.
        _stmt.setInt(3, limit)
        _stmt.setInt(4, offset)
        return _stmt.executeQueryAsyncKmp().useResults(DiscussionPostListMapper)
    }
}
