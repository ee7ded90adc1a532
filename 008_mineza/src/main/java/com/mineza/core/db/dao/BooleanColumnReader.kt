package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads from the captured result set; the argument is not used.
internal class BooleanColumnReader(private val rs: ResultSet): (ResultSet) -> Boolean {
    /**
     * Reads by index, so the EXISTS result must be the first column.
     */
    override fun invoke(rsValue: ResultSet): Boolean {
        return rs.getBoolean(1)
    }
}
