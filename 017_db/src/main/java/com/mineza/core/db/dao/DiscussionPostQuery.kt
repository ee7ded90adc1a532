/*
 * Binds one post uid to the statement's only parameter and maps the result through
 * PostEntityMapper, which returns either a DiscussionPost or null.
 */
package com.mineza.core.db.dao

import com.resultset.jdbc.ext.useResults
import com.mineza.core.db.entities.DiscussionPost
import com.mineza.persistence.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class DiscussionPostQuery(private val uid: Long) : suspend (PreparedStatement)
-> DiscussionPost? {

    override suspend fun invoke(stmt: PreparedStatement): DiscussionPost? {
        stmt.setLong(1, uid)
        return stmt.executeQueryAsync().useResults(PostEntityMapper)
    }

}
