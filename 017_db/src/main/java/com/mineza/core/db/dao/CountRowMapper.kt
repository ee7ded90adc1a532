package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

/**
 * Turns a count query result into an Int.
 */
object CountRowMapper : (ResultSet)->Int {
    override fun invoke(set: ResultSet): Int {
        // Reads the first row's count, or 0 when there is no row
        return ResultSetMapper.mapNextRow(set, 0, IntColumnMapper(set))
    }
}
