/*
 * Maps a result set to at most one DiscussionPost, handing mapNextRow null and a
 * PostEntityRowReader bound to that same result set.
 */
package com.mineza.core.db.dao

import com.resultset.jdbc.ext.mapNextRow
import com.mineza.core.db.entities.DiscussionPost
import java.sql.ResultSet

internal object PostEntityMapper : (ResultSet) -> DiscussionPost? {

    override fun invoke(resultSet: ResultSet): DiscussionPost? {
        return resultSet.mapNextRow(null, PostEntityRowReader(resultSet))
    }

}
