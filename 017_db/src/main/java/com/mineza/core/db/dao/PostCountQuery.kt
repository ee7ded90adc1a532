/*
 * Binds uid twice and then the visibility flag, and reads a single Int from the result through
 * IntResultMapper2.
 */
package com.mineza.core.db.dao

import com.resultset.jdbc.ext.useResults
import com.mineza.persistence.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class PostCountQuery(val uid: Long, val visible: Boolean) : suspend (PreparedStatement) -> Int {

    override suspend fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, uid)
        // These are the same three leading parameters as DiscussionPostPageQuery, without offset
        // and limit.
        stmt.setLong(2, uid)
        stmt.setBoolean(3, visible)
        return stmt.executeQueryAsync().useResults(IntResultMapper2)
    }

}
