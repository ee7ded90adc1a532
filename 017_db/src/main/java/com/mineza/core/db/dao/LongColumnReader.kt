package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads the first column of the captured result set, not of the one passed in
internal class LongColumnReader(private val resultSet: ResultSet): (ResultSet)->Long {

    override fun invoke(p1: ResultSet): Long {
        // JDBC columns start at 1, and getLong returns 0 for SQL NULL.
        return resultSet.getLong(1)
    }

}
