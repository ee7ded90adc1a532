/*
 * Runs a prepared statement that looks up one comment by uid, binding the uid as the first
 * parameter and mapping the result through CommentByUidMapper, which may yield null.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.useResultSet
import com.mineza.db.jdbc.ext.executeAsync
import com.mineza.lib.db.composites.CommentComposite
import java.sql.PreparedStatement

internal class CommentByUidQuery(private val uid: Long): suspend (PreparedStatement) -> CommentComposite? {
    override suspend fun invoke(stmt: PreparedStatement): CommentComposite? {
        stmt.setLong(1, uid)
        val resultSet  = stmt.executeAsync()
        return resultSet.useResultSet(CommentByUidMapper)
    }
}
