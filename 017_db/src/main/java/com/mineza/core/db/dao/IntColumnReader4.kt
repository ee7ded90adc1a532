package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads from the result set it was created with, not from the one passed in.
internal class IntColumnReader(private val resultSet: ResultSet) : (ResultSet) -> Int {

    /**
     * Reads column 1 by position, so the count must be the first selected column.
     */
    override fun invoke(row: ResultSet): Int = resultSet.getInt(1)

}
