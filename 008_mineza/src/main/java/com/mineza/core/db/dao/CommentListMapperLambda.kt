/*
 * Turns every row of a result set into a PersonWithComment, builds a fresh CommentRowMapper2 for
 * each row and collects the results through mapRows.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapRows
import com.mineza.lib.db.composites.PersonWithComment
import java.sql.ResultSet

internal object CommentListMapperLambda : (ResultSet) -> List<PersonWithComment>{
        override fun invoke(_resultSet: ResultSet): List<PersonWithComment>{
            return _resultSet.mapRows { CommentRowMapper2(_resultSet).invoke(_resultSet) }
        }

}
