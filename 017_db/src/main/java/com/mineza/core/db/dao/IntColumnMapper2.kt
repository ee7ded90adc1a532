package com.mineza.core.db.dao

import java.sql.ResultSet

/**
 * Maps the first column of the current row to an int.
 */
internal class IntColumnMapper2(private val resultSet: ResultSet) : (ResultSet) -> Int {
    /**
     * JDBC columns are 1-based, and a NULL first column reads as 0.
     */
    override fun invoke(p1: ResultSet): Int {
        return resultSet.getInt(1)
    }

}
