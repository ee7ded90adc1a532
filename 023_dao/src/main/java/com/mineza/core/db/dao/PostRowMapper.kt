/*
 * Maps every row of a result set into a list of PostWithDiscussionPost, using a PostRowReader
 * bound to that same result set.
 */
package com.mineza.core.db.dao

import com.sql.resultset.ext.mapRows
import com.mineza.lib.db.composites.PostWithDiscussionPost
import java.sql.ResultSet

object PostRowMapper : (ResultSet) -> List<PostWithDiscussionPost> {
    override fun invoke(_result: ResultSet): List<PostWithDiscussionPost> {
        return _result.mapRows(PostRowReader(_result))
    }

}
