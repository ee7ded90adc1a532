/*
 * Runs a read-only, single-column lookup through QueryRunner on the DAO's database, binding the
 * post uid to the only placeholder and reading the title from the result.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.useResults
import com.mineza.database.SqlQuery
import com.mineza.database.jdbc.ext.executeQueryAsyncKmp
import com.mineza.database.statement.QueryRunner

// Looks up the title of a single discussion post, or null when no row matches.
internal class PostTitleQuery(
    private val daoImpl: DiscussionPostDao_JdbcImpl,
    private val postUid: Long
) {

    suspend operator fun invoke(): String? {
        return QueryRunner.prepareAndUseStatementAsync(daoImpl._db, SqlQuery("""
        SELECT DiscussionPost.discussionPostTitle
          FROM DiscussionPost
         WHERE DiscussionPost.discussionPostUid = ?
    """, readOnly = true)) { _stmt ->
            _stmt.setLong(1, postUid)
            // Only the first matching row's title is read, so any further rows are ignored.
            _stmt.executeQueryAsyncKmp().useResults(StringRowMapper)
        }
    }


}
