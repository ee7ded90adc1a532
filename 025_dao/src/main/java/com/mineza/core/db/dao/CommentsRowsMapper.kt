/*
 * Produces the CommentedPerson list for a result set by passing mapRows a CommentRowMapper over
 * that set.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CommentedPerson
import java.sql.ResultSet

object CommentsRowsMapper : (ResultSet) -> List<CommentedPerson> {
     override fun invoke(p1: ResultSet) = com.sqlhelper.jdbc.ext.ResultSetExt.mapRows(p1, CommentRowMapper(p1))
}
