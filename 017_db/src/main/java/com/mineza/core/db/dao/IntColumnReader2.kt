/*
 * Reads the first column of the current row as an Int; NULL yields 0.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntColumnReader(private val resultSet: ResultSet) : (ResultSet) -> Int {

    override fun invoke(resultSet: ResultSet): Int {
        return this.resultSet.getInt(1)
    }

}
