package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads the first column from the result set it was created with, not from its argument
internal class SubmissionPairReader(
    private val resultSet: ResultSet,
): (ResultSet) -> Boolean {
    /**
     * Per JDBC, a SQL NULL in column one reads as false.
     */
    override fun invoke(result: ResultSet): Boolean {
        return resultSet.getBoolean(1)
    }
}
