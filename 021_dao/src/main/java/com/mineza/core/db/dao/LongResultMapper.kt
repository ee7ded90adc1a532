/*
 * Maps the next row to a Long through LongRowMapper, with 0L as mapNextRow's second argument.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetColumns
import java.sql.ResultSet

object LongResultMapper: (ResultSet)-> Long? {
    override fun invoke(rs:ResultSet): Long? {
        return ResultSetColumns.mapNextRow(rs, 0L, LongRowMapper(rs))
    }
}
