/*
 * Maps a query result to one Long by giving mapNextRow 0L and a FirstColumnLongReader over the
 * same ResultSet.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object LongRowMapper : (ResultSet) -> Long {
    override operator fun invoke(resultSet_: ResultSet): Long {
        return resultSet_.mapNextRow(0L,
                FirstColumnLongReader(resultSet_))
    }

}
