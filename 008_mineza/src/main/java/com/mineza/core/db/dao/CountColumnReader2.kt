/*
 * Reads the first column of the current row as an int, from the result set given to the
 * constructor; it serves as the row reader for a count query.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class CountColumnReader2(private val resultSet: ResultSet): (ResultSet) -> Int {
    override fun invoke(row: ResultSet): Int {
        return resultSet.getInt(1)
    }
}
