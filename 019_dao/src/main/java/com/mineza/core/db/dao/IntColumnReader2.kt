/*
 * Returns column 1 of the current row of the result set given at construction, as an Int.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntColumnReader2(private val resultSet: ResultSet) : (ResultSet) -> Int {
    override fun invoke(rs: ResultSet): Int {
        return resultSet.getInt(1)
    }

}
