/*
 * Maps every row of a result set into a DiscussionPostWithPerson list using one PostRowReader tied
 * to that result set.
 */
package com.mineza.core.db.dao

import com.resultset.jdbc.ext.mapRows
import com.mineza.model.db.composites.DiscussionPostWithPerson
import java.sql.ResultSet

internal object PostListMapper : (ResultSet) -> List<DiscussionPostWithPerson> {

    override fun invoke(resultSet: ResultSet): List<DiscussionPostWithPerson> {
        return resultSet.mapRows(PostRowReader(resultSet))
    }

}
