/*
 * Binds a paged post request to a statement and maps all rows to DiscussionPostWithPerson through
 * PostListMapper.
 */
package com.mineza.core.db.dao

import com.resultset.jdbc.ext.useResults
import com.mineza.model.db.composites.DiscussionPostWithPerson
import com.mineza.persistence.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class DiscussionPostPageQuery(
        private val uid: Long, private val visible: Boolean, private val offset: Int,
        private val limit: Int) : suspend
(PreparedStatement) -> List<DiscussionPostWithPerson> {

    override suspend fun invoke(stmt: PreparedStatement): List<DiscussionPostWithPerson> {
        stmt.setLong(1, uid)
        // The same uid fills two placeholders, so the SQL's parameters must run in the order uid,
        // uid, visible, offset, limit.
        stmt.setLong(2, uid)
        stmt.setBoolean(3, visible)
        stmt.setInt(4, offset)
        stmt.setInt(5, limit)
        return stmt.executeQueryAsync().useResults(PostListMapper)
    }

}
