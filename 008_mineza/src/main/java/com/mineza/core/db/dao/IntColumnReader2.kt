package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads from the captured result set; the argument is not used.
internal class IntColumnReader2(private val rs: ResultSet): (ResultSet) -> Int {
    /**
     * Reads by index, so the wanted integer must be the first selected column.
     */
    override fun invoke(rsValue: ResultSet): Int {
        return rs.getInt(1)
    }
}
