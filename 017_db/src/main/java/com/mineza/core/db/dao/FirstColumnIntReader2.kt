package com.mineza.core.db.dao

import java.sql.ResultSet

internal class FirstColumnIntReader2(private val resultSet: ResultSet): (ResultSet) -> Int {
    // Reads from the captured result set rather than the argument
    override fun invoke(rs: ResultSet): Int {
        // Column index is 1-based; SQL NULL reads as 0 here.
        return resultSet.getInt(1)
    }
}
