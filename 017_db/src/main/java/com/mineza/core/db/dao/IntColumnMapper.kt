/*
 * Returns the first column of the constructor's result set's current row as an Int, with SQL NULL
 * read as 0.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

class IntColumnMapper(private val resultSet:ResultSet) : (ResultSet)->Int {
    override fun invoke(p1: ResultSet): Int {
        return resultSet.getInt(1)
    }
}
