/*
 * Loads one post's title by running a read-only raw SELECT on dao.db through QueryExecutor, with
 * PostTitleQuery binding the uid to its single placeholder.
 */
package com.mineza.core.db.dao

import com.mineza.persistence.RawQuery
import com.mineza.persistence.query.QueryExecutor

internal class PostTitleLoader(private val dao: DiscussionPostDao_JdbcImpl,
                      private val uid: Long) : suspend () -> String? {

    override suspend fun invoke(): String? {
        return QueryExecutor.execute(dao.db,
            RawQuery("""
        SELECT DiscussionPost.discussionPostTitle
          FROM DiscussionPost
         WHERE DiscussionPost.discussionPostUid = ?
    """, readOnly = true), PostTitleQuery(uid))
    }


}
