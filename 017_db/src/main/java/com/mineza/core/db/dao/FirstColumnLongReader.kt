/*
 * Reads column 1 of the current row as a long; SQL NULL yields 0.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class FirstColumnLongReader(private val resultSet: ResultSet)
    : (ResultSet) -> Long {
    override fun invoke(p1: ResultSet): Long {
        return resultSet.getLong(1)
    }
}
