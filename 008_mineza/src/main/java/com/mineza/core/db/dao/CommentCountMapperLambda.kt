/*
 * Maps a count query's result set to an Int by reading the first column of the first row through
 * IntFirstColumnMapper.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapFirstRow
import java.sql.ResultSet

internal object CommentCountMapperLambda : (ResultSet) -> Int{
        override fun invoke(_resultSet: ResultSet): Int{
            return _resultSet.mapFirstRow(0) { IntFirstColumnMapper(_resultSet).invoke(_resultSet) }
        }

}
