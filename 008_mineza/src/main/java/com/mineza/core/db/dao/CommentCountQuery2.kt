/*
 * Counts the comments for one entity by binding the entity type and the entity uid as the first
 * and second parameters, running the statement asynchronously and reading the number through
 * CountResultMapper3.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.useResultSet
import com.mineza.db.jdbc.ext.executeAsync
import java.sql.PreparedStatement

internal class CommentCountQuery2(private val entityType: Int, private val entityUid: Long): suspend (PreparedStatement) -> Int {
    override suspend fun invoke(stmt: PreparedStatement): Int {
        stmt.setInt(1, entityType)
        stmt.setLong(2, entityUid)
        return stmt.executeAsync().useResultSet(CountResultMapper3)
    }
}
