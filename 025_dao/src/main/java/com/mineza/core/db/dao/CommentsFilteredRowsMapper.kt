/*
 * Builds a CommentedPerson list by handing mapRows a CommentFilteredRowMapper bound to the same
 * result set.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CommentedPerson
import java.sql.ResultSet

object CommentsFilteredRowsMapper : (ResultSet) -> List<CommentedPerson> {
     override fun invoke(p1: ResultSet) = com.sqlhelper.jdbc.ext.ResultSetExt.mapRows(p1, CommentFilteredRowMapper(p1))
}
