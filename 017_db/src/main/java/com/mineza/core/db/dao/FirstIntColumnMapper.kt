/*
 * Reads column 1 of the next row as an Int, passing 0 as mapNextRow's fallback.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

internal object FirstIntColumnMapper: (ResultSet) -> Int {

    override fun invoke(rs: ResultSet): Int {
        return ResultSetMapper.mapNextRow(rs, 0) {
            rs.getInt(1)
        }
    }

}
