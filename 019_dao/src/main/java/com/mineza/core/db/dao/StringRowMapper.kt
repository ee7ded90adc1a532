package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.mapNextRow
import java.sql.ResultSet

// Reads the first column of the next row as a String, null when there is no row.
object StringRowMapper: (ResultSet)->String? {
    /**
     * Index 1 is the first JDBC column; a SQL NULL title also gives null.
     */
    override fun invoke(resultSet: ResultSet): String? = resultSet.mapNextRow(null) { resultSet.getString(1) }
}
