/*
 * Maps the rows of a result set into a list of PersonWithComment by giving readList a
 * PersonCommentRowMapper2 built on the same result set.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.readList
import com.mineza.lib.db.composites.PersonWithComment
import java.sql.ResultSet

internal object PersonCommentListMapper2: (ResultSet) -> List<PersonWithComment> {
    override fun invoke(resultSet: ResultSet): List<PersonWithComment> {
        return resultSet.readList(PersonCommentRowMapper2(resultSet))
    }
}
