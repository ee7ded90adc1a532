package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads from the result set given at construction, not from the row argument
internal class CountColumnReader(private val rs: ResultSet): (ResultSet) -> Int {
    /**
     * Only column 1 is read; any further columns are ignored.
     */
    override fun invoke(row: ResultSet): Int {
        return rs.getInt(1)
    }
}
