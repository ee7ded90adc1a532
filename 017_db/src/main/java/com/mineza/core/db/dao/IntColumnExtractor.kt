/*
 * Reads an Int from column 1 of the ResultSet given at construction, not from the invoke argument.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntColumnExtractor(private val resultSet: ResultSet) : (ResultSet) -> Int {

    override fun invoke(p1: ResultSet): Int {
        return resultSet.getInt(1)
    }

}
