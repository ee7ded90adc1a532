package com.mineza.core.db.dao

import java.sql.ResultSet

/**
 * Only column 1 is read; getBoolean turns SQL NULL into false.
 */
internal class BooleanColumnReaderLambda(private val resultSet: ResultSet) : (ResultSet) -> Boolean {
    override fun invoke(rs: ResultSet): Boolean {
        // Reads from the captured result set, not the argument
        return resultSet.getBoolean(1)
    }
}
