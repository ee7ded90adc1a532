package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.mapNextRow
import java.sql.ResultSet

// Reads the first column of the next row as an Int, 0 when there is no row.
object IntRowMapper: (ResultSet)->Int {
    /**
     * A SQL NULL also reads as 0 through JDBC getInt.
     */
    override fun invoke(resultSet: ResultSet): Int = resultSet.mapNextRow(0) { resultSet.getInt(1) }
}
