package com.mineza.core.db.dao.xapi

import java.sql.ResultSet

/**
 * Reads the first column as a Long from the result set given at construction.
 */
internal class LongColumnReader(private val rs: ResultSet)
    : (ResultSet) -> Long {

    /**
     * getLong gives 0 when the column is SQL NULL, so a null and a zero look the same.
     */
    override fun invoke(p1: ResultSet): Long = rs.getLong(1)
}
