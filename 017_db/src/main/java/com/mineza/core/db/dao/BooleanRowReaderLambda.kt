package com.mineza.core.db.dao

import java.sql.ResultSet

/**
 * Only column 1 is read; SQL NULL there becomes false.
 */
internal class BooleanRowReaderLambda(private val resultSet: ResultSet) : (ResultSet) -> Boolean {
    override fun invoke(rs: ResultSet): Boolean {
        // Reads from the captured result set, not the argument
        return resultSet.getBoolean(1)
    }
}
